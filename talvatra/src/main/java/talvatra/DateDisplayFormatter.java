package talvatra;

import java.util.Date;

/**
 * Chooses which of the given formats shows a date.
 */
public interface DateDisplayFormatter {
  String format(Date date, DateTextFormats formats);
}
