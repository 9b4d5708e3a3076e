/*
 * Each TreeChildrenModel operation is routed by a default method to a node-named abstract method.
 * An implementer writes only the five abstract methods, and calls made through the tree model
 * reach them.
 */
package talvatra;

import java.util.List;

/**
 * A TreeChildrenModel whose implementers name the operations after the nodes they handle.
 */
public interface NodeHandler extends TreeChildrenModel {
    List listChildren(TreeNode3 node);

    TreeNode3 createNodeObject(Object value);

    boolean acceptsChildObject(TreeNode3 node, Object value);

    void addChild(TreeNode3 parent, TreeNode3 child);

    int compareChild(TreeNode3 node, Object value);

    default List getChildren(TreeNode3 parent) {
        return listChildren(parent);
    }

    default TreeNode3 wrap(Object value) {
        return createNodeObject(value);
    }

    /**
     * This stores nothing here; it only returns what acceptsChildObject answers for the node and
     * value.
     */
    default boolean setValue(TreeNode3 node, Object value) {
        return acceptsChildObject(node, value);
    }

    default void moveChild(TreeNode3 parent, TreeNode3 child) {
        addChild(parent, child);
    }

    default int compareIndex(TreeNode3 node, Object value) {
        return compareChild(node, value);
    }
}
