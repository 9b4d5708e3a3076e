/*
 * Buckets revisions by calendar month for TimeGrouper. truncate moves each date to midnight on the
 * 1st of its month in the default time zone, and format labels a bucket with that month's name
 * only. Both methods reuse one Calendar per instance, so calls on one instance must not overlap
 * across threads.
 */
package talvatra;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;

public final class MonthGrouper extends TimeGrouper {
    private final Calendar calendar;
    private final String[] months;

    public MonthGrouper(DateGrouping sub) {
        super(sub);
        this.calendar = Calendar.getInstance();
        // Month names for the default locale, indexed 0 to 11 here.
        this.months = new DateFormatSymbols().getMonths();
    }

    @Override
    protected long truncate(long date) {
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // The time fields are zeroed before the day is set, so 17 March 14:30 becomes 1 March
        // 00:00 and every date in March maps to the same key.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    @Override
    protected String format(long time, DateFormat format) {
        return monthName(time);
    }

    private int monthIndex(long time) {
        calendar.setTimeInMillis(time);
        // Months are 0-based, so index % 12 returns the month alone; the label carries no year.
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

    private String monthName(long value) {
        return months[monthIndex(value) % 12];
    }
}
