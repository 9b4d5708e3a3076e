package talvatra;

import java.util.List;

/**
 * What a TreeBuilder asks while it brings a tree's nodes up to date: the values a node's children
 * stand for, the node for a new value, and how to put nodes in place.
 */
public interface TreeChildrenModel {
    /**
     * The values of the node's children, in their order.
     */
    List getChildren(TreeNode3 parent);

    TreeNode3 wrap(Object value);

    /**
     * Gives a node its (new) value; true when the node has changed and must be repainted.
     */
    boolean setValue(TreeNode3 node, Object value);

    void insertChild(TreeNode3 parent, int index, TreeNode3 child);

    /**
     * Appends the child at the end of the parent's children.
     */
    void moveChild(TreeNode3 parent, TreeNode3 child);

    /**
     * Orders a child node against a value; 0 when the node stands for the value.
     */
    int compareIndex(TreeNode3 node, Object value);
}
