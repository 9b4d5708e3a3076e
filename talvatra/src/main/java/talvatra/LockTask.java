/*
 * Locks a list of paths in the repository on a worker thread. It sorts the paths, optionally
 * updates them to HEAD, then calls doLock through a LockFailureCollector. If any file failed to
 * lock, a LockFailureDialogTask runs on the event thread; it shows buildFailureMessage and, when
 * the user picks Refresh, calls scheduleRefresh to reload lock information from the working-copy
 * root.
 */
package talvatra;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;
import org.tmatesoft.svn.core.wc.SVNWCClient;

public final class LockTask implements CommandTask {
    /**
     * The node kinds that LockAction accepts, built as a new set from NodeStatus3.addedStates.
     */
    public static final Set lockableKinds = new HashSet(NodeStatus3.addedStates);
    public static final Set lockedFiles = new HashSet();

    private final List files;
    private final String comment;
    private final boolean stealLocks;
    private final boolean updateToHead;

    /**
     * Package-visible because LockFailureDialogTask reads owner and actionContext.
     */
    final ValueSource owner;

    final Context actionContext;
    private final StatusEntryFactory handlerFactory;

    public LockTask(List files, String comment, boolean stealLocks, boolean updateToHead, ValueSource owner, Context actionContext, StatusEntryFactory handlerFactory) {
        this.files = files;
        this.comment = comment;
        this.stealLocks = stealLocks;
        this.updateToHead = updateToHead;
        this.owner = owner;
        this.actionContext = actionContext;
        this.handlerFactory = handlerFactory;
    }

    public void run(ClientFactory clientFactory, WorkingCopyListener monitor, ScanListener2 dataSource, ExecutionSettings executionContext, CancelFlag2 cancellable) throws SVNException {
        CommandRouter.log("Locking " + files + " (stealLocks=" + stealLocks + ";updateToHead=" + updateToHead + ")");

        // Sorted once, then used for both the update and the lock call.
        List nodes = TreeUtil.sortedNodes(files);

        ISVNEventHandler handler = monitor.createEventHandler(executionContext, cancellable);

        // Depth EMPTY updates only the listed entries themselves, not the contents of directories.
        if (updateToHead) {
            clientFactory.createUpdateClient(handler).doUpdate(
                (File[]) nodes.toArray(new File[nodes.size()]),
                SVNRevision.HEAD,
                SVNDepth.EMPTY,
                false,
                true
            );
        }

        // Wraps the same handler used for the update, so failed locks are recorded while progress
        // still reaches the monitor.
        LockFailureCollector collector = new LockFailureCollector(handlerFactory, handler);
        SVNWCClient client = clientFactory.createWCClient(collector);

        client.doLock((File[]) nodes.toArray(new File[nodes.size()]), stealLocks, comment);

        List failedFiles = collector.getFailedFiles();

        // If every lock succeeded, there is nothing more to report.
        if (failedFiles.isEmpty()) {
            return;
        }

        EdtChecks.runOnEdt(new LockFailureDialogTask(this, failedFiles));
    }

    /**
     * Reloads lock information from the working-copy root so the view shows the repository's
     * current locks. A null context skips the refresh.
     */
    static void scheduleRefresh(Context handler) {
        if (handler == null) {
            return;
        }

        WorkingCopy workingCopy = handler.getWorkingCopy();

        SimpleCommandJob.run(handler, new LockInfoLoader(workingCopy, workingCopy.getNodes().getRoot()));
    }

    /**
     * Lists at most the first ten paths, one per line, then counts the rest. With 13 failures it
     * names 10 paths and ends with "and 3 more file(s) has failed."
     */
    static String buildFailureMessage(List failedFiles) {
        StringBuilder result = new StringBuilder();

        result.append("Locking of\n\n");

        int count = 0;
        for (Iterator it = failedFiles.iterator(); it.hasNext();) {
            // The counter is checked before the next element is read, so the loop stops after
            // exactly ten appends.
            if (count++ >= 10) {
                break;
            }

            RepoPath path = (RepoPath) it.next();

            result.append(path);
            result.append("\n");
        }

        result.append("\n");

        if (failedFiles.size() > 10) {
            result.append("and ");
            result.append(failedFiles.size() - 10);
            result.append(" more file(s) ");
        }

        result.append("has failed.");

        return result.toString();
    }

}
