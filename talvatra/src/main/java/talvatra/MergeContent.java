package talvatra;

/**
 * What a block of a two-sided comparison stands for: its status against the other side and the
 * lines of both sides it covers.
 */
public final class MergeContent {
    private final NodeStatus status;
    private final ChangeRange range;

    public MergeContent(NodeStatus status, ChangeRange range) {
        this.status = Preconditions.checkNotNull(status);
        this.range = range;
    }

    public NodeStatus getStatus() {
        return status;
    }

    /**
     * @return the lines of both sides the block covers, null when it covers none
     */
    public ChangeRange getRange() {
        return range;
    }

    public String toString() {
        return range != null ? status + " " + range : status.toString();
    }
}
