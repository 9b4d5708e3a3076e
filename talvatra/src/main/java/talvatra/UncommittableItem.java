/*
 * Marks an entry that cannot be committed, carrying a reason text such as "Conflict" and a
 * severity status for display. Executing it does nothing and yields no changes, so the entry drops
 * out of what gets committed.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;

public final class UncommittableItem implements ChangeAction
{
    private final LocationEntry2 target;
    private final String reason;
    private final NodeStatus3 severity;

    public UncommittableItem(LocationEntry2 target, String reason, NodeStatus3 severity) {
        this.target = target;
        this.reason = reason;
        this.severity = severity;
    }

    public LocationEntry2 getNode() {
        return target;
    }

    public Collection execute(ClientFactory clientFactory, StatusLookup statusLookup, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag) {
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        return "Uncommittable " + severity + " " + target;
    }

    public String getReason() {
        return reason;
    }

    public NodeStatus3 getSeverity() {
        return severity;
    }
}
