package talvatra;

/**
 * The two sides of a block of a merge: the child of the left document and that of the merge
 * document, found from the parent or from either child.
 */
public final class NodeSides {
    private NodeSides() {
    }

    /**
     * @return the left document's child of the item's block, null when it has none
     */
    public static ChildNode left(MergeItem item) {
        final ParentNode parent = parentOf(item);
        return parent != null ? parent.getLeftChild() : null;
    }

    public static ChildNode right(MergeItem item) {
        final ParentNode parent = parentOf(item);
        return parent != null ? parent.getRightChild() : null;
    }

    private static ParentNode parentOf(MergeItem item) {
        return item instanceof ParentNode ? (ParentNode)item : item instanceof ChildNode ? ((ChildNode)item).getParent() : null;
    }
}
