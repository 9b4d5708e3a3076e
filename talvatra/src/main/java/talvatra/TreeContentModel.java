package talvatra;

/**
 * A {@link TreeChildrenModel} under the names the transactions tree uses: insert and add put a
 * node in place, compareNodes orders a node against a value.
 */
interface TreeContentModel extends TreeChildrenModel {
    void insert(TreeNode3 parent, int index, TreeNode3 child);

    void add(TreeNode3 parent, TreeNode3 child);

    int compareNodes(TreeNode3 node, Object value);

    default void insertChild(TreeNode3 parent, int index, TreeNode3 child) {
        insert(parent, index, child);
    }

    default void moveChild(TreeNode3 parent, TreeNode3 child) {
        add(parent, child);
    }

    default int compareIndex(TreeNode3 node, Object value) {
        return compareNodes(node, value);
    }
}
