/*
 * Raw comparator that orders entry records by their path-revisions through the shared
 * PathRevisionComparator. MergeTargetFinder sorts with it and then reverses the result. Values
 * that are not EntryRecord throw ClassCastException.
 */
package talvatra;

import java.util.Comparator;

class EntryComparator5 implements Comparator {
    final MergeTargetFinder owner;

    EntryComparator5(MergeTargetFinder finder) {
        owner = finder;
    }

    public int compareEntries(EntryRecord entry1, EntryRecord entry2) {
        return PathRevisionComparator.INSTANCE
                .compare(entry1.getPathRevision(), entry2.getPathRevision());
    }

    public int compare(Object o1, Object o2) {
        return compareEntries((EntryRecord) o1, (EntryRecord) o2);
    }
}
