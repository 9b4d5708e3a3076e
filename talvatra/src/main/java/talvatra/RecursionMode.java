/*
 * A fixed set of four named recursion modes. VALUES lists them in declaration order as an
 * unmodifiable list, and the private constructor keeps any further instances from being made.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class RecursionMode extends NamedEnum {
  public static final RecursionMode OFF = new RecursionMode("off");
  public static final RecursionMode DIRECTORIES_UP = new RecursionMode("directories-up");
  public static final RecursionMode DIRECTORIES_ONLY = new RecursionMode("directories-only");
  public static final RecursionMode DIRECTORIES_AND_FILES = new RecursionMode("directories-and-files");

  public static final List VALUES = Collections.unmodifiableList(Arrays.asList(new RecursionMode[]{
    OFF, DIRECTORIES_UP, DIRECTORIES_ONLY, DIRECTORIES_AND_FILES
  }));

  private RecursionMode(final String name) {
    super(name);
  }
}
