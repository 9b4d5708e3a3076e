/*
 * Tree node for status display. Each node holds a RepositoryPath, child nodes, WorkingNode leaves
 * and an arbitrary data object. Nodes are made only through createRoot and createChild, and
 * createChild links each child into its parent at construction. Children and leaves are sorted
 * with ColumnModel.comparator when read, and any addition marks them unsorted.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatusNode2 extends NodeBase2 implements TreeNode, NodeContext {

    /*~ Fields
    ------------------------------------------------------------------------------------------------------------------*/

    private final List children;
    private final List items;
    private final RepositoryPath status;
    private Object data;
    private boolean sorted;

    /*~ Factory Methods
    -----------------------------------------------------------------------------------------------------------------*/

    public static StatusNode2 createRoot() {
        // The root has no parent and the ROOT path.
        return new StatusNode2(null, RepositoryPath.ROOT);
    }

    public static StatusNode2 createChild(final StatusNode2 parent, final RepositoryPath status) {
        StatusNode2 node = new StatusNode2(parent, status);

        // Linking here means every node made by createChild is already in its parent's child list
        // when it is returned.
        parent.addChildNode(node);

        return node;
    }

    /*~ Private Constructors
    -----------------------------------------------------------------------------------------------------------------*/

    private StatusNode2(final StatusNode2 parent, final RepositoryPath status) {
        super(parent);

        children = new ArrayList();
        items = new ArrayList();

        this.status = status;
    }

    /*~ Methods
    -------------------------------------------------------------------------------------------------------------------*/

    public List getChildNodes() {
        if (!sorted) {
            // Sorting works on the stored list in place, so the returned read-only view shows that
            // order and any later additions.
            Collections.sort(children, ColumnModel.comparator());
        }

        return Collections.unmodifiableList(children);
    }

    public List getLeaves() {
        // Leaves share the single sorted flag with getChildNodes.
        if (!sorted) {
            Collections.sort(items, ColumnModel.comparator());
        }

        return Collections.unmodifiableList(items);
    }

    @Override
    public RepositoryPath getStatus() {
        return status;
    }

    public void setData(final Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    void addChildNode(final StatusNode2 child) {
        children.add(child);
        // Clearing the flag makes the next read sort again.
        sorted = false;
    }

    void addItem(final WorkingNode item) {
        items.add(item);
        sorted = false;
    }

    public void register(final WorkingNode item) {
        // register delegates to addItem, so registered items become leaves of this node.
        addItem(item);
    }

}
