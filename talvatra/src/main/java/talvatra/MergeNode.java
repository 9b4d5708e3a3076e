/*
 * Tree position that wraps one MergeContent and can be paired with a counterpart node. Its owning
 * group and sibling side are found by casting the parent to Owner and asking it for its group.
 */
package talvatra;

/**
 * Position of merge content that can be linked to a counterpart on the other side.
 */
public final class MergeNode extends Position2 {
    private final MergeContent content;
    private MergeNode counterpart;

    public MergeNode(Owner owner, MergeContent content) {
        super(owner);

        this.content = Checks.assertNotNull(content);
    }

    @Override
    public String toString() {
        return content.toString();
    }

    public MergeNode getCounterpart() {
        return counterpart;
    }

    /**
     * Links both ways, so counterpart must be non-null; a previous counterpart keeps its link to
     * this node.
     */
    public void setCounterpart(MergeNode counterpart) {
        this.counterpart = counterpart;
        counterpart.counterpart = this;
    }

    public MergeContent getContent() {
        return content;
    }

    public ChangeRange getDiffRange() {
        return content.getRange();
    }

    public MergeGroup getOwner() {
        Owner owner = (Owner)getParent();
        return owner != null ? (MergeGroup)owner.getGroup() : null;
    }

    /**
     * The group's second child when this node's parent is the first child, otherwise
     * getOtherChild; null without a group.
     */
    public MergeSide getSibling() {
        MergeGroup node = getOwner();

        if (node == null)
            return null;
        else {
            return getParent() == node.getFirstChild() ? node.getSecondChild() : node.getOtherChild();
        }
    }
}
