package talvatra;

import java.util.Date;

/**
 * The two texts a date can be shown as: with its day (formatDate) or the time alone (formatShortDate).
 */
public interface DateTextFormats {
  String formatDate(Date date);

  String formatShortDate(Date date);
}
