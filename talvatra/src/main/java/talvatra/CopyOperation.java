/*
 * Runs a copy or move of one or more working-copy paths into a target through SVNKit, first
 * putting the target's parent under version control when the target reports as unversioned.
 */
package talvatra;

import java.util.Collection;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNCopyClient;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNWCClient;

public final class CopyOperation implements CommandTask {
    private final Collection sources;
    private final RepoPath target;
    private final boolean move;

    public CopyOperation(Collection sources, RepoPath target, boolean move) {
        this.sources = sources;
        this.target = target;
        this.move = move;
    }

    /**
     * SneakyThrows lets the checked SVNException thrown by the SVNKit calls escape without a
     * throws clause.
     */
    @lombok.SneakyThrows
    public void execute(ClientFactory clientFactory, WorkingCopyListener notifyListener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag) {
        SVNCopySource[] sources = CopySourceUtils.toCopySources(this.sources);

        log.info("Copy " + this.sources + " to " + this.target + " (move=" + this.move + ")");

        NodeKind2 status = StatusUtils.fetchStatus(this.target, clientFactory.createStatusWrapper(null));
        // Only the target's own status is tested, but the add is applied to its parent,
        // non-recursively with SVNDepth.EMPTY, so none of the parent's other contents are added.
        if (status == NodeKind2.UNVERSIONED) {
            final SVNWCClient wcClient = clientFactory.createWCClient(notifyListener.createEventHandler(settings, cancelFlag));
            wcClient.doAdd(this.target.getParent(true).toFile(), false, false, true, SVNDepth.EMPTY, false, false, true);
        }

        final SVNCopyClient copyClient = clientFactory.createCopyClient(notifyListener.createEventHandler(settings, cancelFlag));
        // The move flag decides whether SVNKit performs a move, which drops the sources, or a
        // copy, which keeps them.
        copyClient.doCopy(sources, this.target.toFile(), this.move, false, false);
    }

}
