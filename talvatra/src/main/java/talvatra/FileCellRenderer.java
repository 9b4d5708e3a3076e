/*
 * Renders a changed file in the name column: the icon comes from its change action and the text is
 * its name. Sorting compares names ignoring case and then applies the requested direction. The
 * Object overloads cast to FileNode and fail on any other value.
 */
package talvatra;

import javax.swing.Icon;

final class FileCellRenderer extends AbstractIconRenderer {
    public FileCellRenderer() {
        super(LogText.getName());
    }

    protected Icon iconOf(FileNode entry) {
        return ActionIcons2.getActionIcon(entry.getSourceRef());
    }

    protected String textOf(FileNode entry) {
        return entry.getName();
    }

    public int compare(FileNode first, FileNode second, boolean ascending) {
        return CompareUtils.applyOrder(CompareUtils.compareIgnoreCase(first.getName(), second.getName()), ascending);
    }

    @Override
    protected Icon toIcon(Object value) {
        return iconOf((FileNode) value);
    }

    @Override
    protected String toText(Object value) {
        return textOf((FileNode) value);
    }

    public int compare(Object first, Object second, boolean ascending) {
        return compare((FileNode) first, (FileNode) second, ascending);
    }
}
