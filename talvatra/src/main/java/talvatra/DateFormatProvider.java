/*
 * Supplies date, time and combined date-time formats, plus the combined pattern string.
 */
package talvatra;

import java.text.DateFormat;

public interface DateFormatProvider {

    DateFormat getDateTimeFormat();

    DateFormat getTimeFormat();

    DateFormat getDateFormat();

    String getDateTimePattern();
}
