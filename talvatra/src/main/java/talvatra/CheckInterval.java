package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How often the automatic update check runs; stored by its name in the update check settings.
 */
public final class CheckInterval extends NamedEnum implements NamedItem2 {
  private static final long DAY = 24L * 60 * 60 * 1000;

  public static final CheckInterval DAILY = new CheckInterval("daily", "Daily", DAY);
  public static final CheckInterval WEEKLY = new CheckInterval("weekly", "Weekly", 7 * DAY);
  public static final CheckInterval MONTHLY = new CheckInterval("monthly", "Monthly", 30 * DAY);
  public static final CheckInterval DEFAULT = WEEKLY;
  public static final List VALUES = Collections.unmodifiableList(Arrays.asList(new CheckInterval[]{DAILY, WEEKLY, MONTHLY}));

  private final String description;
  private final long millis;

  private CheckInterval(String name, String description, long millis) {
    super(name);
    this.description = description;
    this.millis = millis;
  }

  public static CheckInterval defaultValue() {
    return DEFAULT;
  }

  public String getName() {
    return description;
  }

  /**
   * The time that must pass after a check before the next one is due.
   */
  public long getMillis() {
    return millis;
  }
}
