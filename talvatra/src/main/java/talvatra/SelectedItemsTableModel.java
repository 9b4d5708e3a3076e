/*
 * Drives a checkbox column titled "Name" over merge entries. An entry is checked exactly when it
 * is a member of the caller's set, and toggling adds it to or removes it from that set directly.
 * Every entry can be toggled. The label and sort key are the entry's path string, and the icon
 * comes from EntryIconProvider. The untyped overrides cast to MergeEntry and delegate to the typed
 * methods.
 */
package talvatra;

import java.util.Set;

import javax.swing.Icon;

final class SelectedItemsTableModel extends ToggleCellEditor {

    /**
     * The set is held as given rather than copied, so the caller sees each toggle at once.
     */
    private final Set selectedItems;

    public SelectedItemsTableModel(Set selectedItems) {
        super("Name");
        this.selectedItems = selectedItems;
    }

    protected boolean isSelectable(MergeEntry item) {
        // Every entry can be toggled.
        return true;
    }

    protected boolean isSelected(MergeEntry item) {
        return selectedItems.contains(item);
    }

    protected void setSelected(MergeEntry item, boolean selected) {
        if (selected) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }
    }

    protected void fillRow(MergeEntry item, StyledTextBuilder text) {
        text.append(item.getPath().toString());
    }

    public int compare(MergeEntry entry1, MergeEntry entry2, boolean ascending) {
        // Delegates to the superclass's compareValues, which receives the sort direction.
        return compareValues(entry1, entry2, ascending);
    }

    protected Icon getIcon(MergeEntry item) {
        return EntryIconProvider.getIcon(item);
    }

    protected String getName(MergeEntry item) {
        return item.getPath().toString();
    }

    @Override
    protected Icon getValueIcon(Object value) {
        return getIcon((MergeEntry) value);
    }

    @Override
    protected String getSortKey(Object value) {
        // Rows sort by the entry's path string, the same text fillRow displays.
        return getName((MergeEntry) value);
    }

    @Override
    protected void populateLabel(Object value, StyledTextBuilder text) {
        fillRow((MergeEntry) value, text);
    }

    @Override
    protected void setChecked(Object element, boolean checked) {
        setSelected((MergeEntry) element, checked);
    }

    @Override
    protected boolean isChecked(Object element) {
        return isSelected((MergeEntry) element);
    }

    @Override
    protected boolean isToggleable(Object element) {
        return isSelectable((MergeEntry) element);
    }

    /**
     * The untyped overloads cast to MergeEntry, so any other element type throws
     * ClassCastException.
     */
    public int compare(Object entry1, Object entry2, boolean ascending) {
        return compare((MergeEntry) entry1, (MergeEntry) entry2, ascending);
    }

}
