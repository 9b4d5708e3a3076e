package talvatra;

/**
 * The two sides of a two-sided comparison; the blocks of each side ({@link MergeNode}s) are linked
 * to their counterparts on the other side.
 */
public final class MergeGroup {
    private final MergeSide firstChild;
    private final MergeSide secondChild;

    public MergeGroup() {
        firstChild = new MergeSide(this);
        secondChild = new MergeSide(this);
    }

    public MergeSide getFirstChild() {
        return firstChild;
    }

    public MergeSide getSecondChild() {
        return secondChild;
    }

    /**
     * @return the side across from the second one
     */
    public MergeSide getOtherChild() {
        return getFirstChild();
    }
}
