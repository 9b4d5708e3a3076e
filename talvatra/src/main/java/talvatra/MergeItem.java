package talvatra;

/**
 * An item of the merge tree: a block of one side of the merge, with the status of that block
 * against the other sides (equal, changed, added, removed, conflicted).
 */
public abstract class MergeItem extends Position2 {
    private final NodeStatus status;

    protected MergeItem(TreeOwner owner, NodeStatus status) {
        super(owner);
        this.status = Preconditions.checkNotNull(status);
    }

    public NodeStatus getStatus() {
        return status;
    }
}
