/*
 * Renders the property-name column. The cell text is the property name and sorting goes through
 * PropertyRowComparator. Changed rows get their status color, and the other rows fall back to a
 * row background color.
 */
package talvatra;

import java.awt.Color;

final class ChangeStatusColumn extends IconlessRenderer {
    public ChangeStatusColumn() {
        super(PropertyStrings.getNameLabel());
    }

    protected String getStatusText(PropertyValue value) {
        return value.getName();
    }

    public int compareStatus(PropertyValue value, PropertyValue other, boolean forward) {
        return PropertyRowComparator.compare(value, other, forward);
    }

    protected Color getStatusColor(PropertyValue value) {
        // ChangeStatus.of returns null only for a null value, so a null row fails the check here.
        ChangeStatus status = ChangeStatus.of(value);
        Preconditions.checkNotNull(status);
        return status.getColor();
    }

    protected Color getBackgroundColor(PropertyValue value) {
        // The PropertyRowComparator background is used only when the status color is null, as it
        // always is for Unchanged.
        if (getStatusColor(value) != null)
            return null;

        return PropertyRowComparator.colorFor(value);
    }

    @Override
    protected String toText(Object o) {
        return getStatusText((PropertyValue) o);
    }

    public int compare(Object o, Object o2, boolean b) {
        return compareStatus((PropertyValue) o, (PropertyValue) o2, b);
    }

    @Override
    protected Color colorOfObject(Object o) {
        return getBackgroundColor((PropertyValue) o);
    }

    @Override
    protected Color getStatusColorObject(Object o) {
        return getStatusColor((PropertyValue) o);
    }
}
