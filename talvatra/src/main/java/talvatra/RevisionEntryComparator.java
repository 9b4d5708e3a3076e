/*
 * Orders log entries by the revision of their inner entry through CompareUtils.compareNullSafe.
 * Arguments that are not LogEntry objects fail the cast.
 */
package talvatra;

import java.util.Comparator;

public final class RevisionEntryComparator implements Comparator {
    public int compareByRevision(LogEntry e, LogEntry e1) {
        return CompareUtils.compareNullSafe(e.getEntry().getRevision(), e1.getEntry().getRevision());
    }

    public int compare(Object obj, Object obj1) {
        return this.compareByRevision((LogEntry) obj, (LogEntry) obj1);
    }
}
