/*
 * Abstract base for nodes of an AVL tree whose ordering lives entirely in a caller-supplied
 * NodeComparator, so subclasses only add payload. Insert and remove recurse down from a root,
 * relink children through setLeftChild and setRightChild, and return the new root of the subtree,
 * which the caller must store in place of the old one. Heights are cached, reset to -1 whenever a
 * child link changes, and recomputed lazily by getHeight. After each change rebalance picks a
 * single or double rotation so that sibling heights differ by at most one, and onStructureChanged
 * lets subclasses react to each relink.
 */
package talvatra;

import java.util.List;

/**
 * Node of a self-balancing AVL tree.
 */
public abstract class AvlNode {
    private AvlNode left;
    private AvlNode right;
    /**
     * Set by setLeftChild and setRightChild; rotations copy it onto the new subtree root.
     */
    private AvlNode parent;
    // -1 marks a height that must be recomputed
    private int height = 1;

    public AvlNode getParent() {
        return parent;
    }

    public AvlNode getLeft() {
        return left;
    }

    public AvlNode getRight() {
        return right;
    }

    public final int getHeight() {
        // Recomputes from the children only after invalidation; a child's cached height is reused
        // unless it was invalidated too.
        if (height == -1)
            height = Math.max(getLeftHeight(), getRightHeight()) + 1;

        return height;
    }

    /**
     * Returns a node the comparator rates zero, or null. With after null the first match on the
     * search path wins; with true the search goes on right through equal nodes and returns the
     * last match reached, with false it goes left and returns the first. Example: equal nodes x
     * before y in order, y at the root with x as its left child: false returns x, true returns y.
     */
    public AvlNode find(NodeComparator comparator, Boolean after) {
        int diff = comparator.compare(this);

        if (diff < 0)
            return left != null ? left.find(comparator, after) : null;
        else if (diff > 0)
            return right != null ? right.find(comparator, after) : null;
        else if (after == null)
            return this;
        else if (after.booleanValue()) {
            AvlNode ret = right != null ? right.find(comparator, after) : this;

            return ret != null ? ret : this;
        } else {
            AvlNode ret = left != null ? left.find(comparator, after) : this;

            return ret != null ? ret : this;
        }
    }

    /**
     * Ties, where compare gives zero, go into the left subtree. The returned node is the possibly
     * rotated root of this subtree.
     */
    public final AvlNode insert(AvlNode node, NodeComparator comparator) {
        if (comparator.compare(this) <= 0) {
            if (left == null)
                setLeftChild(this, node);
            else
                setLeftChild(this, left.insert(node, comparator));
        } else if (right == null)
            setRightChild(this, node);
        else
            setRightChild(this, right.insert(node, comparator));

        invalidateHeight(this);

        return rebalance();
    }

    /**
     * Removes the first node on the search path that compares equal, stores it in ref and returns
     * the new subtree root. If nothing matches, ref is left as it was.
     */
    public final AvlNode remove(NodeComparator comparator, NodeRef ref) {
        int diff = comparator.compare(this);

        AvlNode node;
        if (diff < 0) {
            node = this;

            if (left != null)
                setLeftChild(this, left.remove(comparator, ref));
        } else if (diff > 0) {
            node = this;

            if (right != null)
                setRightChild(this, right.remove(comparator, ref));
        } else {
            ref.setNode(this);
            node = join(this);
        }

        // The removed node had no children, so this subtree is now empty and there is nothing to
        // rebalance.
        if (node == null)
            return node;

        invalidateHeight(node);
        assignParent(node, parent);

        return node.rebalance();
    }

    public final void collectInOrder(List target) {
        if (left != null)
            left.collectInOrder(target);

        target.add(this);

        if (right != null)
            right.collectInOrder(target);
    }

    /**
     * Writes labels into one StringBuffer per depth, centering each label between the bounds and
     * splitting the range at its midpoint for the children. Example: bounds 0 and 40 with label
     * "abc" ask Strings.padTo for position (40 + 0 - 3) / 2 = 18; the children get 0..20 and
     * 20..40.
     */
    public final void render(List lines, int level, int leftBound, int rightBound, boolean dummy) {
        // Levels are reached top-down, so at most one new line is needed per call.
        if (lines.size() <= level)
            lines.add(new StringBuffer());

        StringBuffer line = (StringBuffer)lines.get(level);
        String text = getLabel();

        Strings.padTo(line, (rightBound + leftBound - text.length()) / 2, ' ');

        line.append(text);

        if (left != null)
            left.render(lines, level + 1, leftBound, (leftBound + rightBound) / 2, false);

        if (right != null)
            right.render(lines, level + 1, (leftBound + rightBound) / 2, rightBound, dummy);
    }

    /**
     * Called each time this node's height is invalidated, that is, after a change to its child
     * links or its reattachment as a child.
     */
    protected void onStructureChanged() {
    }

    protected String getLabel() {
        return toString();
    }

    /**
     * A taller left side gets a single right rotation when the left child leans left or is even,
     * otherwise a left-right double rotation; the right side is the mirror. Example: left height
     * 3, right 1, left child's sides 1 and 2 gives rotateLeftRight.
     */
    private AvlNode rebalance() {
        if (isBalanced())
            return this;

        AvlNode ret;
        if (getLeftHeight() > getRightHeight())
            if (left.getLeftHeight() >= left.getRightHeight())
                ret = rotateRight(this);
            else
                ret = rotateLeftRight(this);
        else {
            if (right.getRightHeight() >= right.getLeftHeight())
                ret = rotateLeft(this);
            else
                ret = rotateRightLeft(this);
        }

        Checks.assertTrue(isBalanced());
        Checks.assertTrue(ret.isBalanced());

        return ret;
    }

    private boolean isBalanced() {
        return Math.abs(getLeftHeight() - Math.abs(getRightHeight())) <= 1;
    }

    private int getLeftHeight() {
        return left != null ? left.getHeight() : 0;
    }

    private int getRightHeight() {
        return right != null ? right.getHeight() : 0;
    }

    private static void invalidateHeight(AvlNode node) {
        if (node != null) {
            node.height = -1;
            node.onStructureChanged();
        }
    }

    /**
     * The parent link is copied to ret before setRightChild sets node.parent to ret; in the other
     * order ret would become its own parent. The left child's right subtree moves under node,
     * which keeps the in-order sequence.
     */
    private static AvlNode rotateRight(AvlNode node) {
        Checks.assertNotNull(node);
        Checks.assertNotNull(node.left);

        AvlNode ret = node.left;
        AvlNode tmp = node.left.right;

        assignParent(ret, node.parent);
        setRightChild(ret, node);
        setLeftChild(node, tmp);

        return ret;
    }

    /**
     * Mirror of rotateRight, with the same ordering rule for the parent link.
     */
    private static AvlNode rotateLeft(AvlNode node) {
        Checks.assertNotNull(node);
        Checks.assertNotNull(node.right);

        AvlNode ret = node.right;
        AvlNode tmp = node.right.left;

        assignParent(ret, node.parent);
        setLeftChild(ret, node);
        setRightChild(node, tmp);

        return ret;
    }

    /**
     * Turns a left-right shape into a left-left one first, then rotates right once.
     */
    private static AvlNode rotateLeftRight(AvlNode node) {
        Checks.assertNotNull(node);
        Checks.assertNotNull(node.left);

        setLeftChild(node, rotateLeft(node.left));

        return rotateRight(node);
    }

    private static AvlNode rotateRightLeft(AvlNode node) {
        Checks.assertNotNull(node);
        Checks.assertNotNull(node.right);

        setRightChild(node, rotateRight(node.right));

        return rotateLeft(node);
    }

    /**
     * Replaces the given node by a subtree of its children and detaches it.
     */
    private static AvlNode join(AvlNode node) {
        // When a child is missing, the other one takes the node's place. The finally block runs
        // after the return value is computed and clears the removed node's links.
        try {
            if (node.left == null || node.right == null)
                return node.left == null ? node.right : node.left;

            AvlNode ret;
            // The left child is then the in-order predecessor and can adopt the right subtree
            // unchanged.
            if (node.left.right == null) {
                ret = node.left;

                setRightChild(ret, node.right);
                return ret;
            } else {
                // Otherwise the predecessor, the rightmost node of the left subtree, is cut out by
                // removeMin and gets the remaining left subtree as its left side.
                ret = rightmost(node.left);

                setLeftChild(ret, removeMin(node.left));
                setRightChild(ret, node.right);

                ret = ret.rebalance();
                return ret;
            }
        } finally {
            node.left = null;
            node.right = null;
            node.parent = null;
        }
    }

    private static AvlNode rightmost(AvlNode node) {
        if (node.right == null)
            return node;
        else
            return rightmost(node.right);
    }

    // removes the rightmost node of the subtree
    private static AvlNode removeMin(AvlNode node) {
        // Needs a right child. The rightmost node's left subtree takes its place, and each node on
        // the way back up is rebalanced.
        Checks.assertNotNull(node.right);

        if (node.right.right == null)
            setRightChild(node, node.right.left);
        else
            setRightChild(node, removeMin(node.right));

        return node.rebalance();
    }

    /**
     * Also sets the child's parent and invalidates both heights, firing onStructureChanged on
     * both; a null child only clears the link.
     */
    private static void setLeftChild(AvlNode node, AvlNode child) {
        node.left = child;

        invalidateHeight(node);

        if (child != null) {
            child.parent = node;
            invalidateHeight(child);
        }
    }

    private static void setRightChild(AvlNode node, AvlNode child) {
        node.right = child;

        invalidateHeight(node);

        if (child != null) {
            child.parent = node;
            invalidateHeight(child);
        }
    }

    /**
     * Changes only the parent pointer; heights and the hook are left alone.
     */
    private static void assignParent(AvlNode node, AvlNode parent) {
        node.parent = parent;
    }
}
