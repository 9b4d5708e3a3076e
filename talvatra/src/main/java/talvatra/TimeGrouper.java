/*
 * Base for grouping revisions into time buckets. A subclass maps each revision date to its
 * bucket's start through truncate and names a bucket through format. Buckets come back newest
 * first as HistoryFolders. When a nested grouping is set and returns folders, a bucket holds those
 * folders instead of its revisions, so groupers can be stacked.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class TimeGrouper implements DateGrouping {
    /**
     * Nested grouping applied inside each bucket; null means none.
     */
    private final DateGrouping sub;

    protected TimeGrouper(DateGrouping sub) {
        this.sub = sub;
    }

    public final List group(List revisions, DateFormat format) {
        Map dateMap = groupByBucket(revisions);
        List knownTimes = new ArrayList(dateMap.keySet());
        // Sorting ascending and then reversing gives descending bucket starts, so the newest
        // bucket comes first.
        Collections.sort(knownTimes);
        Collections.reverse(knownTimes);

        List result = new ArrayList();

        for (Iterator it = knownTimes.iterator(); it.hasNext();) {
            Long dateTime = (Long) it.next();
            List entries = new ArrayList((Collection) dateMap.get(dateTime));

            // The nested grouper gets its own copy, so clearing entries below does not affect what
            // it received.
            List dateFolders = sub != null ? sub.group(new ArrayList(entries), format) : Collections.emptyList();
            if (dateFolders.size() > 0) {
                entries.clear();
            }

            result.add(new HistoryFolder(dateFolders, entries, format(dateTime.longValue(), format)));
        }

        return result;
    }

    private Map groupByBucket(List entries) {
        Map map = new HashMap();

        for (Iterator it = entries.iterator(); it.hasNext();) {
            TransactionRevision entry = (TransactionRevision) it.next();

            // Revisions whose dates truncate to the same instant share a bucket. Example: under
            // DayGrouper, 09:00 and 17:30 on the same day both key to that day's midnight.
            Long key = new Long(truncate(entry.getDate()));
            List e = (List) map.get(key);
            if (e == null) {
                e = new LinkedList();
                map.put(key, e);
            }

            e.add(entry);
        }

        return map;
    }

    protected abstract long truncate(long date);
    protected abstract String format(long time, DateFormat format);
}
