package talvatra;

import java.util.Set;

import javax.swing.Icon;

/**
 * Check-box list of patch items backed by the caller's set. Toggling a box adds to or removes from
 * that set in place. Every item can be toggled.
 */
final class SelectedItemsTableModel extends ToggleCellEditor {

    private final Set selectedItems;

    public SelectedItemsTableModel(Set selectedItems) {
        super("Name");
        this.selectedItems = selectedItems;
    }

    protected boolean isSelectable(PatchItem item) {
        return true;
    }

    protected boolean isSelected(PatchItem item) {
        return selectedItems.contains(item);
    }

    protected void setSelected(PatchItem item, boolean selected) {
        if (selected) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }
    }

    protected void fillRow(PatchItem item, StyledTextBuilder text) {
        text.append(item.getDisplayName());
    }

    public int compare(PatchItem entry1, PatchItem entry2, boolean ascending) {
        return compareValues(entry1, entry2, ascending);
    }

    protected Icon getIcon(PatchItem item) {
        return PatchItemIcons.getIcon(item);
    }

    protected String getName(PatchItem item) {
        return item.getDisplayName();
    }

    @Override
    protected Icon getValueIcon(Object value) {
        return getIcon((PatchItem) value);
    }

    @Override
    protected String getSortKey(Object value) {
        // Rows sort by display name, the same text that is shown in the row.
        return getName((PatchItem) value);
    }

    @Override
    protected void populateLabel(Object value, StyledTextBuilder text) {
        fillRow((PatchItem) value, text);
    }

    @Override
    protected void setChecked(Object element, boolean checked) {
        setSelected((PatchItem) element, checked);
    }

    @Override
    protected boolean isChecked(Object element) {
        return isSelected((PatchItem) element);
    }

    @Override
    protected boolean isToggleable(Object element) {
        return isSelectable((PatchItem) element);
    }

    /**
     * The untyped overloads cast to PatchItem, so any other element type throws
     * ClassCastException.
     */
    public int compare(Object entry1, Object entry2, boolean ascending) {
        return compare((PatchItem) entry1, (PatchItem) entry2, ascending);
    }

}
