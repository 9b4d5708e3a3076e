/*
 * Sorts revisions into buckets by week. Each date moves back to midnight on the lowest-numbered
 * day of its week. Each bucket is labelled with a two-digit week number, a comma and the year.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Calendar;

public final class WeekGrouper extends TimeGrouper {
    /**
     * Static, so every instance and weekLabel share this one Calendar, and each call overwrites
     * its time.
     */
    private static final Calendar calendar = Calendar.getInstance();

    public WeekGrouper(DateGrouping sub) {
        super(sub);
    }

    @Override
    protected long truncate(long date) {
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // The lowest DAY_OF_WEEK value is SUNDAY; the calendar resolves it within the current week
        // using its week rules.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMinimum(Calendar.DAY_OF_WEEK));
        return calendar.getTimeInMillis();
    }

    @Override
    protected String format(long time, DateFormat format) {
        // The DateFormat is not used; the label comes from the bucket's week number.
        return weekLabel(time);
    }

    private static String weekLabel(long time) {
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);

        // Weeks spanning the turn of the year belong to the year they are counted in
        if (week == 1 && calendar.get(Calendar.MONTH) > Calendar.JANUARY) {
            // Example: a late-December date that the calendar counts as week 1 is labelled with
            // the next year.
            year++;
        }
        else if (week >= 52 && calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
            // Example: an early-January date counted as week 52 or 53 is labelled with the
            // previous year.
            year--;
        }

        StringBuffer sb = new StringBuffer();
        // Pads weeks 1 to 9 to two digits, so week 7 reads as 07.
        if (week < 10) {
            sb.append('0');
        }
        sb.append(week);
        sb.append(", ");
        sb.append(year);

        return sb.toString();
    }
}
