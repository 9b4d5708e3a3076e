/*
 * Sorts and renders a boolean repository property: subclasses decide whether the flag is set, and
 * this class supplies "Yes"/"No" text and ordering.
 */
package talvatra;

abstract class BooleanPropertyComparator extends BasePropertyHandler {
    protected abstract boolean isEnabled(final PropertyStore props);

    public BooleanPropertyComparator(final String name) {
        super(name);
    }

    /**
     * A null side counts as unset. In ascending order set sorts after unset: left set and right
     * unset gives 1, the reverse gives -1, and equal flags give 0; descending flips the sign.
     */
    public final int compareFlags(final HasProperties left, final HasProperties right, final boolean sortOrderAscending) {
        final boolean isLeftSet = left != null ? isEnabled(left.getProperties()) : false;
        final boolean isRightSet = right != null ? isEnabled(right.getProperties()) : false;

        if (isLeftSet) {
            return isRightSet ? 0 : sortOrderAscending ? 1 : -1;
        } else {
            return isRightSet ? sortOrderAscending ? -1 : 1 : 0;
        }
    }

    /**
     * Unlike compareFlags, the target must be non-null here.
     */
    protected final String describeFlag(final HasProperties target) {
        return isEnabled(target.getProperties()) ? "Yes" : "No";
    }

    @Override
    protected String toText(final Object value) {
        return describeFlag((HasProperties) value);
    }

    public int compare(final Object o1, final Object o2, final boolean sortOrderAscending) {
        return compareFlags((HasProperties) o1, (HasProperties) o2, sortOrderAscending);
    }
}
