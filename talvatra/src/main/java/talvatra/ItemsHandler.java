package talvatra;

import java.util.List;

/**
 * Interface to implement for handling the selection of items.
 */
public interface ItemsHandler {

    /**
     * This receives the selected items together with the selected node.
     */
    public abstract void onItemsSelected(List items, TreeNode2 selectedNode);
}
