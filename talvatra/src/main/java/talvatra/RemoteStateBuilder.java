/*
 * Writes remote status from Subversion remote status reports into the working-copy node tree. A
 * scan follows this order: collectEntries marks every node under a path as pending for its
 * checkout root, then handleRemoteStatus handles each reported change, and finally processPending
 * resolves everything that was never reported. Reported paths missing locally get placeholder
 * folders or repository-only file entries. Nodes that stay unreported are reset to unchanged, and
 * their stale placeholders are pruned. Every tree access sits between getTree and a release in a
 * finally block, and sink notifications for created nodes are sent after the release.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNRemoteStatus;

public final class RemoteStateBuilder {

    private static final Logger2 log = LoggerFactory2.getLogger("talvatra.remotestate.builder");

    /**
     * Clears remote status on every root and subtree and removes placeholder folders and
     * repository-only files, then recomputes changes once after all roots are done.
     */
    public static void processAll(final WorkingCopy state) {
        for (RootNode node : state.getNodes()) {
            Session tree = node.getTree();
            try {
                clearStatusRecursive(node, true, tree);
            } finally {
                tree.release();
            }
        }

        state.recomputeChanges();
    }

    /**
     * Entries without EntryInfo keep their current lock. Otherwise the lock state is derived from
     * the local lock token together with the remote lock, which may be null.
     */
    public static void applyLock(final ConflictEntry entry, final SVNLock remoteLock) {
        EntryInfo entryInfo = entry.getEntryInfo();
        if (entryInfo == null) {
            return;
        }

        entry.setLock(SvnStatusScanner2.lockStateOf(entryInfo.getLockToken(), remoteLock, true));
    }

    private final NodeList contextProvider;

    private final StatusListener2 sink;

    private final ChangeSetModel changeLists;

    /**
     * Maps each RootNode to the set of nodes not yet reported by the current scan.
     */
    private final MultiValueMap pending;

    public RemoteStateBuilder(final NodeList contextProvider,
                              final StatusListener2 sink,
                              final ChangeSetModel changeLists,
                              final Validatable validatable) {
        // Construction fails unless the validatable is valid and the sink is non-null.
        Preconditions.checkState(validatable.isValid());
        Preconditions.checkNotNull(sink);

        this.contextProvider = contextProvider;
        this.sink = sink;
        this.changeLists = changeLists;

        pending = new MultiValueMap();
    }

    public void collectEntries(final RepoPath path, final boolean recursive) {
        final RootNode checkoutRoot = contextProvider.findByLocation(path);
        NodeInfo root = TreeUtil.findNodeByPath(checkoutRoot, path);

        Session tree = checkoutRoot.getTree();
        try {
            // This clears pending entries for every root, not only this one, so only the most
            // recently collected path stays pending.
            pending.clear();

            final Set<VersionedNode> entries = new HashSet<VersionedNode>();
            WorkingCopyReportProvider.collectNodes(root, recursive, tree, entries);

            // The start time is taken only when debug logging is on, so the timing uses it only
            // under that same condition.
            long start = 0;
            if (log.isDebugEnabled()) {
                log.debug("Adding entries to process: " + entries);
                start = System.currentTimeMillis();
            }

            pending.addAll(checkoutRoot, entries);

            if (log.isDebugEnabled()) {
                final long end = System.currentTimeMillis();
                log.debug("Adding " +  entries.size() + " for " + checkoutRoot + " took " + (end - start) + "ms.");
                log.debug("Size of map: " + pending.keySet().size());
                for (Object key : pending.keySet()) {
                    Set values = pending.getValues(key);
                    log.debug("  size for " + key + " = " + values.size());
                }
            }
        } finally {
            tree.release();
        }
    }

    public void handleRemoteStatus(final LocationEntry2 location, final SVNRemoteStatus status) {
        boolean noContentChange = status.getRemoteContentsStatus() == null ||
                status.getRemoteContentsStatus() == SVNStatusType.STATUS_NONE;
        boolean noPropertyChange = status.getRemotePropertiesStatus() == null ||
                status.getRemotePropertiesStatus() == SVNStatusType.STATUS_NONE;

        // A report with no content or property change is still processed when it carries a remote
        // lock.
        if (noContentChange && noPropertyChange) {
            if (status.getRemoteLock() == null) {
                // nothing happened with this entry
                return;
            }
        }

        Set<NodeInfo> modifiedNodes = new HashSet<NodeInfo>();

        final RootNode checkoutRoot = contextProvider.findByLocation(location.getLocation());
        // Paths outside every known checkout root are ignored.
        if (checkoutRoot == null) {
            return;
        }

        final Session tree = checkoutRoot.getTree();
        try {
            if (location.isDirectory()) {
                // Walks down from the checkout root and may create placeholder folders along the
                // way; those creations are recorded in modifiedNodes.
                NodeInfo node = ensureDirEntry(checkoutRoot, location.getLocation().getRepositoryPath(), tree, modifiedNodes);
                if (node != null) {
                    final RemoteStatus remoteStatus = computeStatus(status, node);
                    node.setRemoteStatus(remoteStatus);

                    // When the computed status is removed, this propagates it over the folder's
                    // versioned subtree.
                    applyRemoteStatus(node, status, tree);

                    // Removing the node from pending keeps processPending from overwriting the
                    // status just set.
                    pending.removeValue(checkoutRoot, node);

                    // A remotely modified folder promotes those of its file entries that have an
                    // external revision and still read unchanged.
                    if (remoteStatus == RemoteStatus.modified) {
                        for (ConflictEntry conflictEntry : tree.conflictsOf(node)) {
                            if (conflictEntry.getExternalRevision() != null && conflictEntry.getRemoteStatus() == RemoteStatus.unchanged) {
                                conflictEntry.setRemoteStatus(RemoteStatus.modified);
                            }
                        }
                    }
                }
            } else {
                ConflictEntry entry = ensureFileEntry(checkoutRoot, location.getLocation().getRepositoryPath(), tree, modifiedNodes);
                if (entry != null) {
                    final RemoteStatus remoteStatus = computeStatus(status, entry);
                    final Long externalRevision = entry.getExternalRevision();
                    // A file whose external revision equals its revision is downgraded from
                    // modified to unchanged unless its parent folder is itself modified. For
                    // example, external revision 42, revision 42 and an unchanged parent gives
                    // unchanged.
                    if (remoteStatus == RemoteStatus.modified
                            && externalRevision != null && externalRevision.equals(entry.getRevision())) {
                        if (entry.getParent().getRemoteStatus() != RemoteStatus.modified) {
                            entry.setRemoteStatus(RemoteStatus.unchanged);
                        } else {
                            entry.setRemoteStatus(remoteStatus);
                        }
                    } else {
                        entry.setRemoteStatus(remoteStatus);
                    }

                    applyLock(entry, status.getRemoteLock());

                    pending.removeValue(checkoutRoot, entry);
                }
            }
        } finally {
            tree.release();
        }

        // Listeners hear about created placeholders and entries only after the tree has been
        // released.
        for (NodeInfo node : modifiedNodes) {
            sink.onChange(node);
        }
    }

    /**
     * Resolves every node still pending after the scan, root by root, and then publishes the dirty
     * nodes found in each root's tree using the changelist map.
     */
    public void processPending() {
        final Map statusByEntry = ChangeSetModel.mapOrEmpty(changeLists);

        // Iterates over a copy of the keys because removeKey changes the map inside the loop.
        for (RootNode root : new HashSet<RootNode>(pending.keySet())) {
            Session tree = root.getTree();
            try {
                for (Object entry : pending.getValues(root)) {
                    VersionedNode node = (VersionedNode) entry;
                    // A node the scan never reported is taken to be unchanged remotely.
                    node.setRemoteStatus(RemoteStatus.unchanged);

                    final NodeInfo parent = node.getParent();
                    if (node instanceof ConflictEntry) {
                        final ConflictEntry conflictEntry = (ConflictEntry) node;

                        // A repository-only entry that was not reported is removed from the tree,
                        // provided the tree allows it, but the sink is still notified about it.
                        if (tree.canRemove(parent, conflictEntry) && conflictEntry.getWorkingStatus() == NodeStatus3.repositoryOnly) {
                            tree.removeChild(parent, conflictEntry);
                        }

                        // Since no remote lock was reported, every lock other than the user's own
                        // is cleared.
                        if (conflictEntry.getLock() != LockState.ownLock) {
                            conflictEntry.setLock(null);
                        }

                        sink.onNode(conflictEntry);
                    } else {
                        final NodeInfo nodeInfo = (NodeInfo) node;

                        // Unreported placeholder folders are pruned, but a node without a parent
                        // is never removed.
                        if (parent != null && tree.canRemove(parent, nodeInfo) && nodeInfo.getState() == NodeKind2.PLACEHOLDER) {
                            tree.removeChild(parent, nodeInfo);
                        }

                        sink.onChange(nodeInfo);
                    }
                }

                pending.removeKey(root);

                Set<NodeInfo> modifiedNodes = new HashSet<NodeInfo>();
                tree.collectDirty(root, modifiedNodes, statusByEntry);
                for (NodeInfo node : modifiedNodes) {
                    sink.onChange(node);
                }
            } finally {
                tree.release();
            }
        }
    }

    private void applyRemoteStatus(final NodeInfo node,
                                   final SVNRemoteStatus remoteStatus,
                                   final Session tree) {
        RemoteStatus status = computeStatus(remoteStatus, node);
        if (status == RemoteStatus.removed) {
            // only recursively set the status on paths that were deleted
            propagateStatus(node, RemoteStatus.removed, tree);
        }
    }

    /**
     * Sets the status on the folder and on all of its file entries, then recurses into child
     * folders, skipping unversioned and ignored ones together with their subtrees.
     */
    private void propagateStatus(final NodeInfo node, final RemoteStatus status, final Session tree) {
        node.setRemoteStatus(status);

        for (ConflictEntry conflictEntry : tree.conflictsOf(node)) {
            conflictEntry.setRemoteStatus(status);
        }

        for (NodeInfo child : tree.childrenOf(node)) {
            final NodeKind2 state = child.getState();
            if (state == NodeKind2.UNVERSIONED || state == NodeKind2.IGNORED) {
                continue;
            }

            propagateStatus(child, status, tree);
        }
    }

    /**
     * Returns null for an unversioned node. It throws when findChild gives no step from this node.
     * It returns the node when the step reports that it exists, and otherwise descends into the
     * first child the step resolves through, or into a new PLACEHOLDER child that it creates and
     * records in modifiedNodes.
     */
    private NodeInfo ensureDirEntry(NodeInfo node, RepositoryPath repoPath, Session tree, final Set<NodeInfo> modifiedNodes) {
        if (!node.isVersioned()) {
            return null;
        }

        final RepositoryPath childPath = repoPath.findChild(node.getLocation().getRepositoryPath());
        if (childPath == null) {
            throw new UnexpectedStateException();
        }

        if (childPath.exists()) {
            return node;
        }

        NodeInfo ancestor = null;
        for (NodeInfo child : tree.childrenOf(node)) {
            if (repoPath.findChild(child.getLocation().getRepositoryPath()) != null) {
                ancestor = child;
                break;
            }
        }

        if (ancestor == null) {
            final RepositoryPath parentPath = childPath.getParent();

            ancestor = NodeInfo.createChild(node, RepositoryPath.withParent(node.getLocation().getRepositoryPath(), parentPath));
            ancestor.setStatus(NodeKind2.PLACEHOLDER, true, null);
            tree.addChild(node, ancestor);
            modifiedNodes.add(node);
        }

        return ensureDirEntry(ancestor, repoPath, tree, modifiedNodes);
    }

    /**
     * Makes sure the parent folder exists, then looks the file up by path. A missing file becomes
     * a repositoryOnly entry, which processPending and dropStaleChildren can later prune.
     */
    private ConflictEntry ensureFileEntry(NodeInfo node, RepositoryPath repoPath, Session tree, final Set<NodeInfo> modifiedNodes) {
        final RepositoryPath parentPath = repoPath.getParentPath();

        NodeInfo parent = ensureDirEntry(node, parentPath, tree, modifiedNodes);
        if (parent == null || !parent.isVersioned()) {
            return null;
        }

        ConflictEntry entry = TreeUtil.findPathNodeByKey(parent, repoPath);
        if (entry == null) {
            entry = new ConflictEntry(parent, repoPath);
            entry.setStatuses(NodeStatus3.repositoryOnly, null, null);
            tree.addConflict(parent, entry);
            modifiedNodes.add(parent);
        }

        return entry;
    }

    private static void clearStatusRecursive(final NodeInfo node,
                                             final boolean recursive,
                                             final Session tree) {
        // Stale children are dropped first, so the recursion below never visits them.
        dropStaleChildren(node, tree);
        node.setRemoteStatus(null);

        for (ConflictEntry file : tree.conflictsOf(node)) {
            file.setRemoteStatus(null);
        }

        if (recursive) {
            for (NodeInfo child : tree.childrenOf(node)) {
                clearStatusRecursive(child, recursive, tree);
            }
        }
    }

    private static void dropStaleChildren(NodeInfo node, Session tree) {
        // Copies are iterated because removeChild changes the tree's lists during the loop.
        for (ConflictEntry file : new ArrayList<ConflictEntry>(tree.conflictsOf(node))) {
            if (file.getWorkingStatus() == NodeStatus3.repositoryOnly) {
                tree.removeChild(node, file);
            }
        }

        for (NodeInfo child : new ArrayList<NodeInfo>(tree.childrenOf(node))) {
            if (child.getState() == NodeKind2.PLACEHOLDER) {
                tree.removeChild(node, child);
            }
        }
    }

    /**
     * Maps the Subversion status to a RemoteStatus. Only statuses other than unchanged and removed
     * can become obstructed. A folder counts as locally added when it is missing, added, replaced
     * or removed, and a file when it is added, copied, history-scheduled or replaced.
     */
    private static RemoteStatus computeStatus(final SVNRemoteStatus status, final VersionedNode node) {
        final RemoteStatus remoteStatus = RemoteStatus.fromRemoteStatus(status);
        if (remoteStatus != RemoteStatus.unchanged && remoteStatus != RemoteStatus.removed) {
            final boolean added;
            if (node instanceof NodeInfo) {
                final NodeInfo nodeInfo = (NodeInfo) node;
                final NodeKind2 state = nodeInfo.getState();
                added = state == NodeKind2.MISSING || state == NodeKind2.ADDED || state == NodeKind2.REPLACED || state == NodeKind2.REMOVED;
            } else {
                final ConflictEntry conflictEntry = (ConflictEntry) node;
                final NodeStatus3 workingStatus = conflictEntry.getWorkingStatus();
                added = workingStatus == NodeStatus3.added || workingStatus == NodeStatus3.copied || workingStatus == NodeStatus3.historyScheduled ||
                        workingStatus == NodeStatus3.replaced;
            }

            if (added || node.isFile() == (status.getRemoteKind() == SVNNodeKind.FILE)) {
                return RemoteStatus.obstructed;
            }
        }

        return remoteStatus;
    }
}
