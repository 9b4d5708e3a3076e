/*
 * Action for an entry missing from disk. When executed, it schedules the path for deletion through
 * an SVNWCClient whose events go to the listener's handler, then reports the path as one REMOVED
 * change.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;

import org.tmatesoft.svn.core.wc.SVNWCClient;

public final class DeleteMissingItem implements ChangeAction
{
    private final LocationEntry2 target;

    public DeleteMissingItem(LocationEntry2 target) {
        this.target = target;
    }

    public LocationEntry2 getNode() {
        return target;
    }

    /**
     * SneakyThrows lets an SVNException from doDelete escape without being declared.
     */
    @lombok.SneakyThrows
    public Collection execute(ClientFactory clientFactory, StatusLookup statusLookup, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag) {
        SVNWCClient client = clientFactory.createWCClient(listener.createEventHandler(settings, cancelFlag));
        client.doDelete(target.getFile(), false, false);
        return Collections.singleton(new CommittableChange(target, ChangeKind.REMOVED));
    }

    @Override
    public String toString() {
        return "Missing " + target;
    }
}
