/*
 * Orders revision entries for EntryCache's merged list: later dates first, then entries of
 * different keys by key name, then higher revision numbers first.
 */
package talvatra;

import java.util.Comparator;

class EntryComparator3 implements Comparator {
    final EntryCache owner;

    EntryComparator3(EntryCache entryCache) {
        this.owner = entryCache;
    }

    public int compareEntries(TransactionRevision e1, TransactionRevision e2) {
        int cmp = CompareUtils.compareLongs(e1.getDate(), e2.getDate()) * -1;
        if (cmp != 0) {
            return cmp;
        }
        // Key names break date ties only between different keys; within one key the revision
        // number decides.
        if (!CompareUtils.equalsNullSafe(e1.getKey(), e2.getKey())) {
            return CompareUtils.compareNullSafe((Comparable) e1.getKey().getName(), (Comparable) e2.getKey().getName());
        }
        return CompareUtils.compareLongs(e1.getRevisionNumber(), e2.getRevisionNumber()) * -1;
    }

    public int compare(Object obj, Object obj2) {
        return compareEntries((TransactionRevision) obj, (TransactionRevision) obj2);
    }
}
