package talvatra;

import java.util.Date;

/**
 * A date column as the shared date display preference ({@link PreferenceStore}) sees it: the two
 * texts it can show a date as, with its day or the time alone.
 */
interface SortableRenderer extends DateTextFormats {
  String formatDateTime(Date date);

  String formatTime(Date date);

  default String formatDate(Date date) {
    return formatDateTime(date);
  }

  default String formatShortDate(Date date) {
    return formatTime(date);
  }
}
