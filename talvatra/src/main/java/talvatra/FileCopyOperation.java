/*
 * Copies or moves one versioned file through SVNKit. It first adds the target's parent
 * non-recursively if that parent is unversioned. If the target file already exists on disk, it
 * records the copy in working-copy metadata with a virtual copy; otherwise it runs a normal copy
 * that writes the file.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.Set;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNCopyClient;
import org.tmatesoft.svn.core.wc.SVNMoveClient;
import org.tmatesoft.svn.core.wc.SVNWCClient;

final class FileCopyOperation implements CommandTask {
    /**
     * The statuses the rename actions accept; RenameAction2 and RenameActionProvider both test
     * items against this set.
     */
    public static final Set acceptedKinds = NodeStatus3.missingStates;

    private final RepoPath source;
    private final RepoPath target;
    private final boolean move;

    public FileCopyOperation(RepoPath source, RepoPath target, boolean move) {
        this.source = source;
        this.target = target;
        this.move = move;
    }

    @lombok.SneakyThrows
    public void execute(ClientFactory clientFactory, WorkingCopyListener notifyListener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag) {
        log.info("Copy " + this.source + " to " + this.target + " (move = " + this.move + ")");

        RepoPath parentPath = this.target.getParent(true);
        
        NodeKind2 targetParent = StatusUtils.fetchStatus(parentPath, clientFactory.createStatusWrapper(null));
        // Adding with SVNDepth.EMPTY versions only the directory itself, not its other unversioned
        // contents.
        if(targetParent == NodeKind2.UNVERSIONED) {
            SVNWCClient wcClient = clientFactory.createWCClient(notifyListener.createEventHandler(settings, cancelFlag));

            wcClient.doAdd(parentPath.toFile(), false, false, true, SVNDepth.EMPTY, false, false, true);
        }

        File destination = this.target.toFile();
        // The target already exists on disk: only record the copy in the working copy
        if (FileUtil.exists(destination, true)) {
            SVNMoveClient moveClient = clientFactory.createMoveClient(notifyListener.createEventHandler(settings, cancelFlag));
            File sourceFile = this.source.toFile();
            File targetFile = this.target.toFile();
            // The move flag passes through, so a rename records the source as moved rather than
            // copied.
            moveClient.doVirtualCopy(sourceFile, targetFile, this.move);
            // The two status lookups exist only for debug output, made after the virtual copy.
            if(log.isDebugEnabled()) {
                log.debug("Source file status is: " + clientFactory.createStatusWrapper(null).getStatus(sourceFile).getContentsStatus());
                log.debug("Target file status is: " + clientFactory.createStatusWrapper(null).getStatus(targetFile).getContentsStatus());
            }
        } else {
            SVNCopyClient copyClient = clientFactory.createCopyClient(notifyListener.createEventHandler(settings, cancelFlag));
            // The single source goes through the same CopySourceUtils conversion that
            // CopyOperation uses for many sources.
            copyClient.doCopy(CopySourceUtils.toCopySources(Collections.singleton(this.source)), this.target.toFile(), this.move, false, true);
        }

    }

}
