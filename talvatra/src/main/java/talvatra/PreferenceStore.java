package talvatra;

import java.util.Calendar;
import java.util.Date;

/**
 * The shared date display preference of the transaction views: dates of today show their time
 * alone, older ones their day too. Views listen to it while they are shown.
 */
public final class PreferenceStore extends ListenerList implements DateDisplayFormatter {
  public static final PreferenceStore INSTANCE = new PreferenceStore();

  private PreferenceStore() {
  }

  public String format(Date date, DateTextFormats formats) {
    Calendar day = Calendar.getInstance();
    Calendar now = Calendar.getInstance();
    day.setTime(date);
    boolean today = day.get(Calendar.YEAR) == now.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    return today ? formats.formatShortDate(date) : formats.formatDate(date);
  }
}
