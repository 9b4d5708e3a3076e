/*
 * Watches the working-copy roots for file changes and turns the pending watched directories into
 * refresh entries. As LocalTree's interceptor it wraps status scanners, so each scan first pulls
 * pending directories through scheduleRefresh and afterwards releases their watches through
 * cancelFor. Each pending directory is mapped onto the working-copy node tree, and the deepest
 * matching node is scheduled with a depth chosen from what was found.
 */
package talvatra;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class WatchedRefreshService extends AbstractFileWatcher implements NodeTransformer, ActivationSettings {
    private static final Logger2 log = LoggerFactory2.getLogger("talvatra.refresh.filewatcher");
    private static final PathNode unversionedFilter = PathNode.of(WorkingCopyUtils.ADMIN_DIR_NAME);
    private static final PathNode externalsFilter = PathNode.of(StatusUtils.ENTRIES_PATH);

    /**
     * Reports refresh as always needed exactly while the watcher is active.
     */
    public boolean isAlwaysRefresh() {
        return isActive();
    }

    public WatchedRefreshService(FileMonitor monitor) {
        super(new WatchFilter(), monitor);
        // Hands this instance to LocalTree; transform is the method that wraps scanners.
        LocalTree.setInterceptor(this);
    }

    public StatusScanner2 transform(StatusScanner2 scanner, WorkingCopy project) {
        return new StatusRefreshWrapper(this, scanner, project);
    }

    public synchronized void scheduleRefresh(WorkingCopy project, ChangeSet2 refreshSet) {
        if (!isActive())
            return;

        FileRootSet roots = project.getRoots();
        // The pending directories are read from every root before clearRoot runs on any of them.
        Set watched = collectWatchedDirectories(roots);
        for (File file : (Iterable<File>) roots)
            clearRoot(file);
        for (PendingRoot directory : (Set<PendingRoot>) watched)
            scheduleRefreshFor(project, directory, refreshSet);
    }

    public void cancelFor(WorkingCopy project, RepoPath path, boolean recursive) {
        PathNode dot = PathNode.of(path.getRepositoryPath(), WorkingCopyUtils.ADMIN_DIR_NAME);
        if (log.isDebugEnabled()) {
            log.debug("Cancelled " + path + " " + (recursive ? "recursively" : ""));
            log.debug("Cancelled " + dot + " recursively");
        }
        for (File file : (Iterable<File>) project.getRoots()) {

            unwatch(file, path.getRepositoryPath(), recursive);
            // Without recursion, the admin directory beneath path is unwatched separately, and
            // recursively.
            if (!recursive)
                unwatch(file, dot, true);

            if (log.isDebugEnabled())
                log.debug("Keeping " + findWatchers(file));
        }
    }

    public synchronized ChangeSet2 collectRefresh(WorkingCopy project) {
        if (!isActive())
            return null;

        ChangeSet2 changeSet = new ChangeSet2();
        // Re-enters the synchronized scheduleRefresh on the same monitor, which Java allows; the
        // inactive case has already returned null above.
        scheduleRefresh(project, changeSet);
        return changeSet;
    }

    public void refreshRoots(WorkingCopy project) {
        for (File file : (Iterable<File>) project.getRoots())
            watchRoot(file);
    }

    public void releaseRoots(WorkingCopy project) {
        for (File file : (Iterable<File>) project.getRoots())
            releaseWatch(file);
    }

    private Set collectWatchedDirectories(FileRootSet roots) {
        Set directories = new HashSet();
        for (File file : (Iterable<File>) roots) {
            Set watchers = findWatchers(file);
            // Roots without watchers give null and are skipped, and duplicates across roots
            // collapse in the set.
            if (watchers != null)
                directories.addAll(watchers);
        }
        return directories;
    }

    /**
     * Walks the node tree from the pending directory's root one path component at a time and
     * schedules the deepest node it can match.
     */
    private static void scheduleRefreshFor(WorkingCopy project, PendingRoot directory, ChangeSet2 changeSet) {
        PathNode watchedPath = directory.getPath();
        RootNode root = project.getNodes().findByPath(directory.getRootPath());
        // A root that is not in the project's node tree schedules nothing.
        if (root == null)
            return;
        NodeInfo currentPath = root;
        for (; ;) {
            NodeKind2 kind = currentPath.getKind();
            if (kind == NodeKind2.ADDED || kind == NodeKind2.REPLACED || kind == NodeKind2.REMOVED || kind == NodeKind2.MISSING) {
                // A changed node's parent is scheduled only when the watched path ends at this
                // node and a parent exists; otherwise the walk stops with nothing scheduled for
                // it.
                if (!watchedPath.isTerminal() || currentPath.getParent() == null)
                    return;
                // Also refresh the parent of an added, replaced, deleted or missing node
                schedule(changeSet, currentPath.getParent().getEntry(), directory.getPath(), Depth.EMPTY);
            }

            if (watchedPath.isTerminal()) {
                schedule(changeSet, currentPath.getEntry(), directory.getPath(), directory.getDepth());
                return;
            } else if (kind == NodeKind2.OBSTRUCTED) {
                // An obstructed node is refreshed with infinite depth, whatever remains of the
                // watched path.
                schedule(changeSet, currentPath.getEntry(), directory.getPath(), Depth.INFINITY);
                return;
            } else if (watchedPath.remainderAfter(unversionedFilter) != null) {
                // Paths under the admin directory matter only when they equal the entries path,
                // and then only if the change set does not already report a change for this node.
                if (watchedPath.equals(externalsFilter)) {
                    if (changeSet.containsChange(currentPath.getRepoPath(), false, true))
                        return;

                    schedule(changeSet, currentPath.getEntry(), directory.getPath(), Depth.EMPTY);
                }
                return;
            } else {
                Session childLoader = root.getTree();
                try {
                    String name = watchedPath.getHead().getName();
                    NodeInfo path = findChild(currentPath, childLoader, name);
                    if (path != null) {
                        currentPath = path;
                        // continue still runs the finally below, so each step opens and closes its
                        // own session from root.getTree().
                        watchedPath = watchedPath.remainderAfter(watchedPath.getHead());
                        continue;
                    }

                    // The child is not in the tree, so the current node is scheduled with
                    // immediates depth when getTail of the remaining path is a leaf, and with
                    // infinite depth otherwise.
                    schedule(changeSet, currentPath.getEntry(), directory.getPath(), watchedPath.getTail().isLeaf() ? Depth.IMMEDIATES : Depth.INFINITY);

                    // A directory that exists on disk but not in the tree is refreshed recursively
                    File file = RepoPath.childOf(currentPath.getRepoPath(), name).getFile();
                    if (file.isDirectory()) {
                        schedule(changeSet, LocationEntry2.of(RepoPath.childOf(currentPath.getRepoPath(), name), true), directory.getPath(), Depth.INFINITY);
                    }
                } finally {
                    childLoader.close();
                }
                return;
            }
        }
    }

    private static NodeInfo findChild(NodeInfo currentPath, Session childLoader, String fileName) {
        // Matches names exactly and returns the first hit, or null when the session lists no such
        // child.
        for (NodeInfo child : (List<NodeInfo>) childLoader.childNodes(currentPath)) {
            if (child.getName().equals(fileName))
                return child;
        }
        return null;
    }

    private static void schedule(ChangeSet2 base, LocationEntry2 location, PathNode path, Depth depth) {
        if (log.isDebugEnabled())
            log.debug("Scheduled " + location + " as base of " + path + " (" + depth + ")");

        // Infinite depth becomes an added item, and empty or immediates depth becomes a removed
        // item, so the depth only chooses between these two change-set calls.
        if (depth == Depth.INFINITY)
            base.onItemAdded(location);
        else
            base.onItemRemoved(location);
    }
}
