package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How the compare editor finds the changes inside a changed line: character by character or word
 * by word. Stored by name.
 */
public final class InnerLineComparisonType extends NamedEnum {
  public static final InnerLineComparisonType CHARACTERS = new InnerLineComparisonType("characters");
  public static final InnerLineComparisonType WORDS = new InnerLineComparisonType("words");
  public static final List VALUES = Collections.unmodifiableList(Arrays.asList(new InnerLineComparisonType[]{CHARACTERS, WORDS}));

  private InnerLineComparisonType(String name) {
    super(name);
  }
}
