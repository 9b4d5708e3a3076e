/*
 * Gathers the lock facts for one path and reports them once to a LockInfoListener. It reads
 * working-copy and HEAD info, derives a LockState from the local lock token and the repository
 * lock, and reads svn:needs-lock. It then passes the state, the HEAD lock details and the
 * needs-lock flag to onLockInfo.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNInfo;
import org.tmatesoft.svn.core.wc.SVNPropertyData;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;

public final class LockInfoFetcher implements SimpleCommand {

    private final RepoPath target;
    private final LockInfoListener listener;

    public LockInfoFetcher(RepoPath target, LockInfoListener listener) {
        this.target = target;
        this.listener = listener;
    }

    public void execute(ClientFactory clientFactory, ExecutionSettings executionContext, CancelFlag2 cancellable) throws SVNException {
        CommandRouter.log("Getting lock info for " + target);

        executionContext.reportMessage("Scanning " + target.getDisplayPath());

        File file = target.getFile();

        SVNWCClient client = clientFactory.createWCClient(
            new CancellableEventHandler(
                new CancellableEventHandler2(executionContext, cancellable)
            )
        );

        // WORKING info supplies the token held in this working copy and HEAD info the lock the
        // repository reports; lockStateOf uses both.
        SVNInfo info = client.doInfo(file, SVNRevision.WORKING);
        SVNInfo headInfo = client.doInfo(file, SVNRevision.HEAD);

        LockState state = SvnStatusScanner2.lockStateOf(
            info.getLock() != null ? info.getLock().getID() : null,
            headInfo.getLock(),
            true
        );

        SVNPropertyData data = client.doGetProperty(
            file,
            "svn:needs-lock",
            SVNRevision.WORKING,
            SVNRevision.WORKING
        );

        // Any value, whatever its text, counts as needing a lock; a missing property gives false.
        boolean needsLock = data != null && data.getValue() != null;

        // The details come from the HEAD lock, so the dialog shows the repository's lock even when
        // this working copy holds no token.
        LockInfo lockInfo = LockInfo.fromSvnLock(headInfo.getLock());

        listener.onLockInfo(target, state, lockInfo, needsLock);
    }

}
