package talvatra;

/**
 * Tree node referring to an entry.
 */
public final class ItemNode extends TreeNode3 {

    /**
     * The item associated with this node.
     */
    private TreeEntry item;

    /**
     * Creates a node for the given entry.
     *
     * @param item the item or <code>null</code> as placeholder.
     */
    public ItemNode(TreeEntry item) {
        this.item = item;
    }

    @Override
    public String toString() {
        // A placeholder node, which has a null item, prints as "null".
        return String.valueOf(item);
    }

    /**
     * Returns the item for this node.
     *
     * @return the item.
     */
    public TreeEntry getItem() {
        return item;
    }

    /**
     * Sets the item for this node.
     *
     * @param item the item to set.
     */
    public void setItem(TreeEntry item) {
        // Passing null turns this node into the placeholder.
        this.item = item;
    }

    /**
     * Inserts the given node at the given index in this node's children.
     *
     * @param index the index of the new child.
     * @param child the new child.
     */
    public void insertChild(int index, ItemNode child) {
        insertNode(index, (TreeNode3) child);
    }

    /**
     * Adds another child node.
     *
     * @param child the child to add.
     */
    public void addChild(ItemNode child) {
        addNode((TreeNode3) child);
    }
}
