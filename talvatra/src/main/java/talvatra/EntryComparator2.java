/*
 * Orders TagBranchLayout entries by the display string of their root location, using
 * CompareUtils.compareNullSafe on those strings.
 */
package talvatra;

import java.util.Comparator;

class EntryComparator2 implements Comparator {
    
    final LayoutStore owner;

    EntryComparator2(final LayoutStore owner) {
        super();
        this.owner = owner;
    }

    public int compareEntries(TagBranchLayout n1, TagBranchLayout n2) {
        // getRoot must return non-null for both entries; only the display strings are compared
        // null-safely.
        final RepositoryLocation loc1 = n1.getRoot();
        final RepositoryLocation loc2 = n2.getRoot();

        return CompareUtils.compareNullSafe(loc1.getDisplayString(), loc2.getDisplayString());
    }

    public int compare(Object o1, Object o2) {
        return compareEntries((TagBranchLayout) o1, (TagBranchLayout) o2);
    }
}
