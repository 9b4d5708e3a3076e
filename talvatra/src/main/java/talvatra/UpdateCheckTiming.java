package talvatra;

import java.util.Date;

/**
 * When the automatic update check is due: never checked, or the interval has passed since the
 * last check (also when the clock was set back before it).
 */
public final class UpdateCheckTiming {

  private UpdateCheckTiming() {
  }

  public static boolean isDue(Date lastCheck, CheckInterval interval) {
    if (lastCheck == null) {
      return true;
    }
    final long now = System.currentTimeMillis();
    return now < lastCheck.getTime() || now - lastCheck.getTime() >= interval.getMillis();
  }
}
