/*
 * Renders the state column, which shows each row's ChangeStatus name and sorts rows by status
 * index.
 */
package talvatra;

final class ChangeStatusComparator extends IconlessRenderer {
    public ChangeStatusComparator() {
        super(PropertyStrings.getStateLabel());
    }

    protected String describe(PropertyValue value) {
        ChangeStatus status = ChangeStatus.of(value);
        Preconditions.checkNotNull(status);
        return status.toString();
    }

    public int compareStatus(PropertyValue value, PropertyValue other, boolean forward) {
        ChangeStatus first = ChangeStatus.of(value);
        ChangeStatus second = ChangeStatus.of(other);
        Preconditions.checkNotNull(first);
        Preconditions.checkNotNull(second);
        // Indexes follow declaration order: Unchanged 0, Removed 1, Modified 2, Added 3.
        // applyOrder then applies the forward flag to the integer comparison.
        return CompareUtils.applyOrder(CompareUtils.compareInts(first.getIndex(), second.getIndex()), forward);
    }

    @Override
    protected String toText(Object o) {
        return describe((PropertyValue) o);
    }

    public int compare(Object o, Object o2, boolean b) {
        return compareStatus((PropertyValue) o, (PropertyValue) o2, b);
    }
}
