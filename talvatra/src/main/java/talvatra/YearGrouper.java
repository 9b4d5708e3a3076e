/*
 * Buckets revisions by calendar year for TimeGrouper. truncate moves each date to midnight on 1
 * January in the default time zone, and format labels the bucket "Year " plus that year. Both
 * methods share one Calendar per instance.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Calendar;

public final class YearGrouper extends TimeGrouper {
    private final Calendar calendar;

    public YearGrouper(DateGrouping sub) {
        super(sub);
        this.calendar = Calendar.getInstance();
    }

    @Override
    protected long truncate(long date) {
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Month 0 is January, so 17 March 14:30 becomes 1 January 00:00 of the same year.
        calendar.set(Calendar.MONTH, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    protected String format(long time, DateFormat format) {
        // The label uses the calendar year of the bucket start.
        return "Year " + yearOf(time);
    }

    private int yearOf(long date) {
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.YEAR);
    }
}
