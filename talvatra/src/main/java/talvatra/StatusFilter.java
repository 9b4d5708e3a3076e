/*
 * Holds fixed sets of accepted NodeStatus3 and NodeKind2 values that ChangeSetBinder uses to
 * decide whether a found entry or node may join a change set. Every test returns false for a null
 * status.
 */
package talvatra;

import java.util.Set;

public final class StatusFilter {
    private final Set statusSet;
    private final Set nodeKindSet = NodeKind2.of(NodeKind2.UNCHANGED, NodeKind2.MODIFIED, NodeKind2.ADDED, NodeKind2.REMOVED, NodeKind2.REPLACED, NodeKind2.MISSING, NodeKind2.UNVERSIONED, NodeKind2.IGNORED, NodeKind2.CONFLICT, NodeKind2.NESTED_ROOT, NodeKind2.OBSTRUCTED);

    public StatusFilter() {
        statusSet = NodeStatus3.setOf(NodeStatus3.added, NodeStatus3.caseChanged, NodeStatus3.conflict, NodeStatus3.inaccessible, NodeStatus3.copied, NodeStatus3.historyScheduled, NodeStatus3.incomplete, NodeStatus3.merged, NodeStatus3.missing, NodeStatus3.modified, NodeStatus3.obstructed, NodeStatus3.phantom, NodeStatus3.removed, NodeStatus3.replaced, NodeStatus3.unchanged, NodeStatus3.unversioned);
    }

    public boolean acceptsStatus(ConflictEntry entry) {
        NodeStatus3 status = entry.getWorkingStatus();
        return status != null && statusSet.contains(status);
    }

    public boolean acceptsNodeKind(NodeInfo node) {
        NodeKind2 status = node.getStatus();
        return status != null && nodeKindSet.contains(status);
    }

    /**
     * Only historyScheduled, incomplete and unchanged count as primary.
     */
    public boolean isPrimaryStatus(ConflictEntry entry) {
        NodeStatus3 status = entry.getWorkingStatus();
        return status != null && statusSet.contains(status) && (status == NodeStatus3.historyScheduled || status == NodeStatus3.incomplete || status == NodeStatus3.unchanged);
    }

    /**
     * Only REMOVED, REPLACED and OBSTRUCTED count as primary.
     */
    public boolean isPrimaryNodeKind(NodeInfo node) {
        NodeKind2 status = node.getStatus();
        return status != null && nodeKindSet.contains(status) && (status == NodeKind2.REMOVED || status == NodeKind2.REPLACED || status == NodeKind2.OBSTRUCTED);
    }
}
