/*
 * Column showing the branch or tag that an entry's URL belongs to, resolved through the layout
 * store; rows are sorted by that location's name.
 */
package talvatra;

final class ValueComparator extends IconlessRenderer {
    private final LayoutStore layoutStore;

    public ValueComparator(LayoutStore layoutStore) {
        super(ColumnLabels.getBranchLabel());
        this.layoutStore = layoutStore;
    }

    /**
     * Entries without a location sort after those with one, whatever the ascending flag, because 1
     * and -1 are returned before applyOrder is reached. Two missing locations compare equal.
     * Otherwise the names are compared null-safely and the order is then applied.
     */
    public int compare(ConflictEntry first, ConflictEntry second, boolean ascending) {
        BranchTagLocation firstLocation = lookupValue(first, this.layoutStore);
        BranchTagLocation secondLocation = lookupValue(second, this.layoutStore);
        if (firstLocation == null) {
            return secondLocation == null ? 0 : 1;
        } else if (secondLocation == null) {
            return -1;
        } else {
            Comparable firstName = (Comparable) firstLocation.getName();
            Comparable secondName = (Comparable) secondLocation.getName();
            return CompareUtils.applyOrder(CompareUtils.compareNullSafe(firstName, secondName), ascending);
        }
    }

    protected String valueText(ConflictEntry entry) {
        BranchTagLocation location = lookupValue(entry, this.layoutStore);
        return location == null ? null : BranchTagLocation.describe(location);
    }

    /**
     * The lookup ends with null when there is no URL, when findLayout finds no layout, or when the
     * layout has no resolver. Otherwise the resolver's parseLocation result is returned as it is.
     */
    private static BranchTagLocation lookupValue(ConflictEntry entry, LayoutStore layoutStore) {
        RepositoryLocation url = entry.getUrlInfo();
        if (url == null) {
            return null;
        } else {
            TagBranchLayout layout = layoutStore.findLayout(url, true);
            if (layout == null) {
                return null;
            } else {
                BranchTagResolver resolver = layout.getResolver();
                return resolver == null ? null : resolver.parseLocation(url);
            }
        }
    }

    protected String toText(Object value) {
        return valueText((ConflictEntry) value);
    }

    /**
     * Untyped entry point; both arguments must be ConflictEntry instances.
     */
    public int compare(Object first, Object second, boolean ascending) {
        return compare((ConflictEntry) first, (ConflictEntry) second, ascending);
    }
}
