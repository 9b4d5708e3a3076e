/*
 * Sorts revision entries by revision number, highest first; EntryCache sorts each key's list with
 * it so the first entry holds the latest revision.
 */
package talvatra;

import java.util.Comparator;

class RevisionComparator2 implements Comparator {
    final EntryCache owner;

    RevisionComparator2(EntryCache entryCache) {
        this.owner = entryCache;
    }

    public int compareRevisions(TransactionRevision e1, TransactionRevision e2) {
        return CompareUtils.compareLongs(e1.getRevisionNumber(), e2.getRevisionNumber()) * -1;
    }

    public int compare(Object obj, Object obj2) {
        return compareRevisions((TransactionRevision) obj, (TransactionRevision) obj2);
    }
}
