package talvatra;

/**
 * Interface to implement for receiving the selected node.
 */
public interface SelectionListener {

    /**
     * This is called with the node that became selected.
     */
    public abstract void onSelect(TreeNode2 selectedNode);
}
