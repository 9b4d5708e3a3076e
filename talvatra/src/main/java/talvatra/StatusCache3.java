/*
 * Answers shell state queries for lists of paths from a cached directory index, asking the indexer
 * to build or refresh index nodes on the way. process checks each path against the filter,
 * computes its state through updateStatus, then fills in parent folders. updateStatus looks in a
 * timed result cache, otherwise walks fetchEntry: find or request the directory node, make sure
 * the directory, its admin parent and working-copy root are indexed, re-index stale nodes, and
 * queue low-priority child requests once per update-cache period. The indexer listener clears the
 * result and update caches on each change, while the options cache is left alone.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

public final class StatusCache3 implements StateProcessor {
    private static final Logger2 LOG = LoggerFactory2.getLogger("statuscache.shellintegration");
    /**
     * Class-wide, so the state check and enqueue in indexIfNeeded are serialized across every
     * instance.
     */
    private static final Object indexLock = new Object();
    /**
     * Single key under which one shared DefaultSVNOptions is kept in optionsCache.
     */
    private static final Object OPTIONS_KEY = new Object();

    private final StatusCache contextFactory;
    private final RequestDispatcher indexer;
    private final CachePreferences pathFilter;
    private final StatusScanner wcChecker;
    /**
     * Maps each File to its computed FileState, including UNKNOWN and IGNORED results.
     */
    private final TimedCache resultCache;
    /**
     * Holds Boolean.TRUE for files whose child requests were already queued, so fetchEntry does
     * not queue them again until the entry expires or the cache is cleared.
     */
    private final TimedCache updateCache;
    private final TimedCache optionsCache;

    public StatusCache3(StatusCache contextFactory, RequestDispatcher indexer, CachePreferences pathFilter, StatusScanner wcChecker) {
        this.contextFactory = contextFactory;
        this.indexer = indexer;
        this.pathFilter = pathFilter;
        this.wcChecker = wcChecker;

        resultCache = new TimedCache(1000L);
        updateCache = new TimedCache(10000L);
        optionsCache = new TimedCache(1000L);

        // Registering here ties cache invalidation to indexer notifications for the lifetime of
        // this object.
        this.indexer.addListener(new CacheInvalidator(this));
    }

    /**
     * Returns false as soon as one path is rejected by the filter; states already computed for
     * earlier paths stay in the map. The snapshot is released in every case by the finally block.
     */
    public synchronized boolean process(List paths, List statePaths, Map states) {
        StateNotifier notifier = contextFactory.getSnapshot();

        try {
            Iterator it = paths.iterator();
            while (it.hasNext()) {
                String path = (String) it.next();

                if (!pathFilter.accept(AbsolutePath.fromString(path))) {
                    return false;
                }

                File file = new File(path);
                if (statePaths != null) {
                    statePaths.add(file);
                }

                updateStatus(file, states, indexer, notifier, resultCache, wcChecker, updateCache, optionsCache);
            }

            // Also look up parent folders that have no state yet.
            it = paths.iterator();

            while (it.hasNext()) {
                String path = (String) it.next();
                File parent;
                File file = new File(path);

                // Parents already present in states, from either pass, are not looked up again.
                if ((parent = file.getParentFile()) != null && states.get(parent) == null) {
                    updateStatus(parent, states, indexer, notifier, resultCache, wcChecker, updateCache, optionsCache);
                }
            }

            return true;
        } finally {
            notifier.release(false);
        }
    }

    public void clearCaches() {
        clearResultCaches();
    }

    /**
     * optionsCache is deliberately not cleared here.
     */
    final void clearResultCaches() {
        resultCache.clear();
        updateCache.clear();
    }

    /**
     * Computes one file's state and records it in both resultCache and results; a cached state
     * returns early but is still copied into results by the finally block.
     */
    private static void updateStatus(File file, Map results, RequestDispatcher indexer, StateNotifier notifier, TimedCache resultCache, StatusScanner wcChecker, TimedCache updateCache, TimedCache optionsCache) {
        FileState state;

        synchronized (resultCache) {
            state = (FileState) resultCache.get(file);
        }

        try {
            if (state != null) {
                return;
            }

            ISVNOptions options = (ISVNOptions) optionsCache.get(OPTIONS_KEY);
            // Options are rebuilt whenever the timed entry is missing and then shared by later
            // calls.
            if (options == null) {
                options = new DefaultSVNOptions();
                optionsCache.put(OPTIONS_KEY, options);
            }

            NodeStatus2 entry = fetchEntry(file, indexer, notifier, wcChecker, updateCache);

            // UNKNOWN is stored too, so an unresolvable path is not retried until the result cache
            // drops it.
            if (entry == null) {
                state = FileState.UNKNOWN;
                return;
            }

            FileStatus status = toStatus(file, entry);

            // A versioned directory with normal contents whose index node is recursive is reported
            // as modified instead.
            if (status.getNodeKind() == SVNNodeKind.DIR && status.getContentsStatus() == SVNStatusType.STATUS_NORMAL) {
                DirectoryIndex index = notifier.findNode(AbsolutePath.fromFile(file));

                if (index != null && index.isRecursive()) {
                    status = FileStatus.of(status.getFilePath().toFile(), status.getNodeKind(), SVNStatusType.STATUS_MODIFIED, status.getPropertiesStatus(), status.isCopied(), status.isSwitched(), status.getRepositoryStatus());
                }
            }

            // Only unversioned entries whose name matches the options' ignore patterns become
            // IGNORED.
            if (status.getContentsStatus() == SVNStatusType.STATUS_UNVERSIONED && DefaultSVNOptions.isIgnored(options, status.getFilePath().getName())) {
                state = FileState.IGNORED;
            } else {
                state = FileState.fromStatus(status);
            }
        } finally {
            // If an exception escapes before a state is chosen, state stays null and nothing is
            // cached or returned for the file.
            if (state != null) {
                resultCache.put(file, state);
                results.put(file, state);
            }
        }
    }

    /**
     * Returns null whenever a step fails; each step can return a refreshed node that the next step
     * uses. The final lookup requires the node to be the directory that holds the path as a child,
     * since getChild checks the parent case key.
     */
    private static NodeStatus2 fetchEntry(File file, RequestDispatcher indexer, StateNotifier notifier, StatusScanner wcChecker, TimedCache updateCache) {
        AbsolutePath path = AbsolutePath.fromFile(file);

        DirectoryIndex index = findWorkingCopyEntry(notifier.getNode(path), file, indexer, notifier, wcChecker);

        if (index == null) {
            return null;
        }

        DirectoryIndex ancestorIndex = indexAncestors(index, file, indexer, notifier);
        if (ancestorIndex == null) {
            return null;
        }

        DirectoryIndex indexed = indexIfNeeded(ancestorIndex, file, indexer, notifier);
        if (indexed == null) {
            return null;
        }

        if (!Boolean.TRUE.equals(updateCache.get(file))) {
            Collection requests = ChildCollector.collect(path, true, ExternalsPolicy.LEVEL_UNVERSIONED, notifier, true);
            Iterator it = requests.iterator();

            while (it.hasNext()) {
                WatchRequest request = (WatchRequest) it.next();
                indexer.dequeue(request, Priority.LOW);
            }

            updateCache.put(file, Boolean.TRUE);
        }

        return indexed.getChild(path);
    }

    /**
     * With no node yet, a versioned file (or, for a directory, the directory itself) triggers a
     * high-priority non-recursive request for its parent, or for the file when it has no parent,
     * and the node is then fetched again; a refused request or an unversioned path gives null.
     */
    private static DirectoryIndex findWorkingCopyEntry(DirectoryIndex index, File file, RequestDispatcher indexer, StateNotifier notifier, StatusScanner wcChecker) {
        if (index != null) {
            return index;
        }

        if (wcChecker.isVersioned(file.isDirectory() ? file : file.getParentFile())) {
            File parent;

            if (file.getParentFile() != null) {
                parent = file.getParentFile();
            } else {
                parent = file;
            }

            if (!indexer.enqueue(new WatchRequest(AbsolutePath.fromFile(parent), false), Priority.HIGH)) {
                return null;
            }

            return notifier.getNode(AbsolutePath.fromFile(file));
        }

        return null;
    }

    /**
     * Files pass straight through. For a directory, tries to index it, then the folder holding its
     * admin directory, then queues a recursive low-priority request for the working-copy root when
     * that root has no node; it returns null only when findAdminParent finds no admin directory.
     */
    private static DirectoryIndex indexAncestors(DirectoryIndex index, File file, RequestDispatcher indexer, StateNotifier notifier) {
        if (!file.isDirectory()) {
            return index;
        }

        if (indexDirectory(file, indexer, notifier)) {
            return index;
        }

        File wcRoot = findAdminParent(file);
        if (wcRoot == null) {
            return null;
        }

        if (indexDirectory(wcRoot, indexer, notifier)) {
            return index;
        }

        File root = findWorkingCopyRoot(wcRoot);
        if (root == null) {
            return index;
        }

        AbsolutePath rootPath = AbsolutePath.fromFile(root);

        if (notifier.findNode(rootPath) != null) {
            return index;
        }

        if (indexer.dequeue(new WatchRequest(rootPath, true), Priority.LOW)) {
            LOG.info("Indexing " + root);
        }

        return index;
    }

    /**
     * Returns false only when the directory has no node; a node in any state other than
     * NOT_YET_INDEXED counts as done.
     */
    private static boolean indexDirectory(File file, RequestDispatcher indexer, StateNotifier notifier) {
        DirectoryIndex index = notifier.findNode(AbsolutePath.fromFile(file));

        if (index == null) {
            return false;
        } else if (index.getIndexState() != IndexState.NOT_YET_INDEXED) {
            return true;
        }

        List childPaths = new ArrayList();
        Iterator it = index.getChildren().iterator();

        while (it.hasNext()) {
            NodeStatus2 entry = (NodeStatus2) it.next();
            DirectoryIndex entryIndex = notifier.findNode(entry.getPath());
            if (entryIndex != null) {
                childPaths.add(entryIndex.getPath());
            }
        }

        if (childPaths.isEmpty()) {
            // No child nodes, just recursively index the whole thing.
            if (indexer.dequeue(new WatchRequest(AbsolutePath.fromFile(file), true), Priority.LOW)) {
                LOG.info("Indexing " + file);
            }

            return true;
        }

        LOG.info("Splitting up indexing for " + file);
        // min true is needed to lower the state: without it max would keep NOT_YET_INDEXED (3)
        // over OBSOLETE_SELF (2). The current revision is passed so the update is not rejected as
        // older.
        index.updateIndexState(IndexState.OBSOLETE_SELF, true, index.getLockInfo());

        // The directory itself is indexed non-recursively, and each child that already has its own
        // node gets a recursive request.
        if (indexer.dequeue(new WatchRequest(AbsolutePath.fromFile(file), false), Priority.LOW)) {
            LOG.info("Indexing (non-recursively) " + file);
        }

        it = childPaths.iterator();

        while (it.hasNext()) {
            AbsolutePath path = (AbsolutePath) it.next();
            if (indexer.dequeue(new WatchRequest(path, true), Priority.LOW)) {
                LOG.info("Indexing child " + path);
            }
        }

        return true;
    }

    /**
     * UP_TO_DATE and OBSOLETE_CHILDREN nodes are returned unchanged; the others get a
     * high-priority non-recursive request, and a refused request gives null. The node is re-read
     * outside the lock.
     */
    private static DirectoryIndex indexIfNeeded(DirectoryIndex index, File file, RequestDispatcher indexer, StateNotifier notifier) {
        synchronized (indexLock) {
            IndexState indexState = index.getIndexState();
            if (indexState != IndexState.NOT_YET_INDEXED && indexState != IndexState.OBSOLETE_SELF) {
                return index;
            }

            if (!indexer.enqueue(new WatchRequest(index.getPath(), false), Priority.HIGH)) {
                return null;
            }
        }

        return notifier.getNode(AbsolutePath.fromFile(file));
    }

    private static FileStatus toStatus(File file, NodeStatus2 entry) {
        // The directory status is passed in the slot that updateStatus later reads back as the
        // repository status.
        return FileStatus.of(file, entry.getKind(), entry.getStatus(), entry.getPropertyStatus(), entry.isCopied(), entry.isSwitched(), entry.getDirStatus());
    }

    /**
     * Returns the file when it is a working-copy root, otherwise its parent; if the check throws,
     * the file itself is returned.
     */
    private static File findWcRoot(File file) {
        try {
            if (SVNWCUtil.isWorkingCopyRoot(file)) {
                return file;
            }

            return file.getParentFile();
        } catch (SVNException e) {
            return file;
        }
    }

    /**
     * When the library lookup throws, falls back to findWcRoot; a null result is handled by
     * indexAncestors as nothing to index.
     */
    private static File findWorkingCopyRoot(File file) {
        try {
            return SVNWCUtil.getWorkingCopyRoot(file, false);
        } catch (SVNException e) {
            return findWcRoot(file);
        }
    }

    // For a path inside an admin directory, returns the folder that contains that admin directory.
    private static File findAdminParent(File file) {
        String adminDirectoryName = SVNFileUtil.getAdminDirectoryName();
        if (!file.getName().contains(adminDirectoryName)) {
            return file;
        }
        // Example with an admin name of .svn: /wc/.svn returns /wc, while /wc/a.svn.bak walks up
        // past /wc and / without a match and returns null.
        while (file != null && !file.getName().equals(adminDirectoryName)) {
            file = file.getParentFile();
        }
        return file == null ? null : file.getParentFile();
    }

}
