package talvatra;

import javax.swing.Icon;

/**
 * Display information of an item group represented by a node.
 */
final class ItemCellRenderer extends CellRenderer {

    /**
     * The item information decorating this renderer.
     */
    private final TagBrowserDelegate itemInfo;

    /**
     * Creates a renderer for item groups.
     *
     * @param itemInfo the information to display.
     */
    public ItemCellRenderer(TagBrowserDelegate itemInfo) {
        this.itemInfo = Preconditions.assertNotNull(itemInfo);
    }

    @Override
    protected void renderLabel(Object value, StyledTextBuilder text) {
        // A value that is not a TagTreeNode renders as "Empty" in the info color, and getIcon
        // gives it no icon.
        if (!(value instanceof TagTreeNode)) {
            text.setColor(getInfoColor());
            text.append("Empty");
            return;
        }
        final TagTreeNode defaultTreeNode = (TagTreeNode) value;
        text.append(defaultTreeNode.getLabel());
        final ItemGroup item = defaultTreeNode.getItem();
        // Extra info is appended as " (info)" in the info color, and omitted when null.
        final String info = itemInfo.getLabel(item);
        if (info != null) {
            text.setColor(getInfoColor());
            text.append(" (");
            text.append(info);
            text.append(")");
        }
    }

    @Override
    protected Icon getIcon(Object value, boolean selected, boolean hasFocus) {
        if (!(value instanceof TagTreeNode)) {
            return null;
        }
        final TagTreeNode defaultTreeNode = (TagTreeNode) value;
        return itemInfo.getIcon(defaultTreeNode.getItem());
    }
}
