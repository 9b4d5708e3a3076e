/*
 * Action for a suggested move. Executing it performs a virtual copy from the candidate's source to
 * its target. It then reports the target as an ADDED file, together with each directly added
 * ancestor directory found by UnversionedItem.collectAddedParents. Its node is always the target
 * path as a non-directory.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SmartMoveItem implements ChangeAction
{
    private final MoveCandidate source;

    public SmartMoveItem(@NotNull MoveCandidate source) {
        this.source = source;
    }

    public LocationEntry2 getNode() {
        return new LocationEntry2(source.getTarget(), false);
    }

    public Collection execute(ClientFactory clientFactory, StatusLookup statusLookup, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag) {
        VirtualCopyTask.performVirtualCopy(source.getSource(), source.getTarget(), false, clientFactory, listener, statusLookup, settings, cancelFlag);
        List list = new ArrayList();
        list.add(new CommittableChange(new LocationEntry2(source.getTarget(), false), ChangeKind.ADDED));
        list.addAll(UnversionedItem.collectAddedParents(source.getTarget(), statusLookup));
        return list;
    }

    @Override
    public String toString() {
        return "Smart Move " + source;
    }
}
