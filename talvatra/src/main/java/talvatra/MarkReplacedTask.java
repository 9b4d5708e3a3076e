/*
 * Marks each entry of the task as replaced in the working copy. PerItemCommand calls processEntry
 * once per path. That method runs the client's doMarkReplaced with an event handler built from the
 * working-copy listener, then reports the path as changed.
 */
package talvatra;

import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;

final class MarkReplacedTask extends PerItemCommand {
    /**
     * The statuses and node kinds this task is declared for: modified items that are files.
     */
    public static final Set kinds = NodeStatus3.setOf(new NodeStatus3[]{NodeStatus3.modified});
    public static final Set modes = NodeKind2.of(NodeKind2.FILE);

    public MarkReplacedTask(List entries) {
        super(entries, "Marking {0} as replaced");
    }

    @Override
    protected void processEntry(RepoPath pathInfo, ClientFactory provider, WorkingCopyListener wc, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 flag) throws SVNException {
        log.info("Marking as replaced " + pathInfo);
        provider.createWCClient(wc.createEventHandler(settings, flag)).doMarkReplaced(pathInfo.getFile());
        // The client reports no event for this, so the path is rescanned to show its new state.
        scanListener.onPathChanged(pathInfo);
    }
}
