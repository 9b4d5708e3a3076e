package talvatra;

/**
 * Tells a TreeBuilder which value a node of the tree stands for, so that a node is kept for as
 * long as its value stays among its parent's children.
 */
public interface ProjectTreeListener {
    Object getNodeValue(TreeNode3 node);
}
