/*
 * Reverts local changes on a set of paths, at a chosen depth. First, each path is scanned for
 * status, with RevertStatusHandler instances feeding one shared RenameTracker. Next, the added
 * files collected by that tracker are swapped with their pristine copies in sorted order. Finally,
 * all paths are reverted in one call to the working-copy client. The two static status sets are
 * built once, when the class loads.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.wc.ext.DefaultSVNStatusScannerOptions;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;

public final class RevertOperation implements CommandTask {
    public static final Set conflictStatuses;
    public static final Set treeConflictStatuses;
    private final List files;
    private final SvnDepth2 depth;

    public static CommandTitle createTitle() {
        return CommandTitle.simpleTitleOf("Revert");
    }

    public RevertOperation(Collection files, SvnDepth2 depth) {
        // Copied, so later changes to the caller's collection do not affect the run.
        this.files = new ArrayList(files);
        this.depth = depth;
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions from the client calls escape without being
     * declared.
     */
    @lombok.SneakyThrows
    public void execute(ClientFactory clientFactory, WorkingCopyListener workingCopyListener, ScanListener2 scanListener, ExecutionSettings progressHandler, CancelFlag2 cancelFlag) {
        SVNStatusScanner statusScanner = clientFactory.createStatusScanner(null);
        RenameTracker renameTracker = new RenameTracker();
        ProgressIterator progress = new ProgressIterator(this.files, progressHandler, "Checking {0}");

        while (progress.hasNext()) {
            RepoPath path = progress.nextEntry();
            if (path.getFile().isDirectory()) {
                // Directories are scanned only at a depth other than INFINITY; at INFINITY they
                // skip the status pass.
                if (this.depth != SvnDepth2.INFINITY) {
                    PathContext context = PathContext.of(path);
                    statusScanner.doStatus(path.getFile(), RepoPath.isRemote(path), this.depth.toSvnDepth(), new DefaultSVNStatusScannerOptions(false, false, false, false, false, true, true), new RevertStatusHandler(context, renameTracker), null, null);
                }
            } else {
                RepoPath parent = path.getParent(false);
                // A file with no parent has no context for its handler, so it is left out of the
                // scan.
                if (parent != null) {
                    PathContext context = PathContext.of(parent);
                    statusScanner.doStatusFile(path.getFile(), new RevertStatusHandler(context, renameTracker), null);
                }
            }
        }

        progressHandler.reportMessage(Messages2.translate("Reverting entries"));
        List addedPaths = new LinkedList(renameTracker.getAddedFiles());
        // Sorting with PathComparator makes the swaps run in a fixed order.
        Collections.sort(addedPaths, PathComparator.INSTANCE);
        if (!addedPaths.isEmpty()) {
            log.debug("Undoing case change for " + addedPaths);

            for (int i = 0; i < addedPaths.size(); ++i) {
                RenameTracker.swapWithPristine((RepoPath) addedPaths.get(i), clientFactory);
            }
        }

        // The revert covers every original path, sorted by TreeUtil, whether or not that path was
        // scanned.
        List filesToRevert = TreeUtil.sortedNodes(this.files);
        log.debug("Reverting " + filesToRevert + " (depth=" + this.depth + ")");
        clientFactory.createWCClient(workingCopyListener.createEventHandler(progressHandler, cancelFlag)).doRevert((File[]) filesToRevert.toArray(new File[filesToRevert.size()]), this.depth.toSvnDepth(), null);
    }

    static {
        conflictStatuses = NodeStatus3.union(NodeStatus3.visibleStates, NodeStatus3.phantom, NodeStatus3.caseChanged);
        treeConflictStatuses = NodeKind2.of(NodeKind2.ADDED, NodeKind2.MODIFIED, NodeKind2.TREE_CONFLICTED, NodeKind2.REMOVED, NodeKind2.COPIED, NodeKind2.REPLACED);
    }
}
