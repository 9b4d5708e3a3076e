/*
 * Defines the three log range kinds as named singletons. The private constructor keeps the
 * unmodifiable VALUES list complete for lookups when saved settings are read.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class LogRangeType extends NamedEnum {
  public final static LogRangeType ALL = new LogRangeType("all");
  public final static LogRangeType TIME = new LogRangeType("time");
  public final static LogRangeType DAYS = new LogRangeType("days");

  public final static List VALUES =
      Collections.unmodifiableList(
          Arrays.asList(new LogRangeType[] { ALL, TIME, DAYS }));

  private LogRangeType(String name) {
    super(name);
  }

}
