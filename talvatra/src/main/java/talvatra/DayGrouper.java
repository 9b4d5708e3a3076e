/*
 * Sorts revisions into buckets by calendar day. Each date is moved back to local midnight, and
 * each bucket is labelled with the caller's DateFormat.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DayGrouper extends TimeGrouper {
    private final Calendar calendar;

    public DayGrouper() {
        // Null means there is no nested grouping, so TimeGrouper keeps each day's revisions
        // directly in that day's folder.
        super(null);
        this.calendar = Calendar.getInstance();
    }

    @Override
    protected long truncate(long date) {
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    protected String format(long time, DateFormat format) {
        return format.format(new Date(time));
    }
}
