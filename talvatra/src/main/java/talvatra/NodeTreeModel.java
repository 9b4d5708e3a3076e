package talvatra;

import javax.swing.tree.DefaultTreeModel;

/**
 * The model of a tree of TreeNode3 nodes whose children a TreeBuilder keeps up to date; it starts
 * without a root.
 */
public final class NodeTreeModel extends DefaultTreeModel {
    public NodeTreeModel() {
        super(null);
    }
}
