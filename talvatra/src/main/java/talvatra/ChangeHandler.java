/*
 * Keeps one host's working-copy roots together with a RootNode tree per root, a TreeRoot watcher
 * built over those trees, an optional change set model and a map from repository URL to
 * BugtraqResolver. scanRoots is the main path: it reuses or creates a tree per root, checks each
 * new tree with ensureVersioned, reports it to the listener, then swaps roots, nodes and watcher
 * in one block and calls recomputeChanges. The status map is built outside the lock by
 * refreshStatus or refreshStatusMap and then swapped in whole. Mutable fields are read and written
 * under monitor.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

public final class ChangeHandler implements WorkingCopy, Labelled {
    /**
     * Supplies the label and the host status source, and receives attach calls from
     * recomputeChanges.
     */
    private final WorkingCopyHost host;
    private final StatusListener2 options;
    /**
     * Keyed by repository URL as produced by buildStatusMap, not by file; its contents are only
     * ever replaced as a whole under monitor.
     */
    private final Map statusByRoot;
    /**
     * Handed out by getLock and never synchronized on inside this class; the fields here are
     * guarded by monitor instead.
     */
    private final Object listLock;
    private final Object monitor;
    private FileRootSet roots;
    /**
     * Set to true by refreshStatusMap and cleared by scanRoots; refreshStatus leaves it as it is.
     */
    private boolean statusStale;
    private NodeList nodes;
    private TreeRoot watcher;
    private ChangeSetModel changeSet;
    private Entries statusSource;
    private boolean hasChanges;

    /**
     * Verifies that the tree's directory is a versioned working copy, moves the tree to the URL
     * reported by the status call and applies that status to it, throwing CommitException at the
     * first check that fails.
     */
    public static void ensureVersioned(RootNode tree, ClientFactory client) throws SVNException {
        File file = tree.getLocation().getFile();
        if (WorkingCopyUtils.getUrl(file) == null) {
            throw new CommitException("File " + new File(file, StatusUtils.ENTRIES_PATH) + " contains no valid URL or protocol is not supported.");
        }
        SVNStatusEx ex = client.createStatusWrapper(null).status(file);
        if (ex == null) {
            throw new CommitException("Directory state is not versioned.");
        }
        // Relocates the tree to the URL reported by the status call, so later lookups use the
        // repository location.
        if (ex.getURL() != null) {
            tree.setLocation(RepositoryPath.of(ex.getURL()), null, false);
        }
        // The status is applied while holding the tree's session, and the finally block releases
        // it even if applyStatus throws.
        Session lock = tree.getTree();
        try {
            LocalTree.applyStatus(tree, ex, true, false, lock, false);
        } finally {
            lock.unlock();
        }
        NodeKind2 status = tree.getStatus();
        // Passes only when the status is versioned and the file is a directory; a null status or a
        // versioned plain file falls through to the throw.
        if (status != null && status.isVersioned() && file.isDirectory()) {
            return;
        }
        throw new CommitException("Directory state is not versioned");
    }

    /**
     * Walks the roots in iteration order and returns the first non-null URL, or null when no root
     * has one; an SVNException from any root ends the search and propagates.
     */
    public static RepositoryLocation firstRootUrl(WorkingCopy handler) throws SVNException {
        for (File file : (Iterable<File>) handler.getRoots()) {
            RepositoryLocation url = WorkingCopyUtils.getUrl(file);
            if (url == null) {
                continue;
            }
            return url;
        }
        return null;
    }

    /**
     * Takes the session from the node's root tree, runs the recursive check under it and releases
     * it even when the check throws.
     */
    public static boolean hasUnresolvedChild(NodeInfo node) {
        Session lock = node.getRoot().getTree();
        try {
            return hasDescendantConflict(node, lock);
        } finally {
            lock.unlock();
        }
    }

    public ChangeHandler(FileRootSet roots, WorkingCopyHost host, StatusListener2 options) {
        this.roots = roots;
        this.host = host;
        this.options = options;
        statusByRoot = new HashMap<>();
        listLock = new Object();
        monitor = new Object();
    }

    public void onChanged() {
        recomputeChanges();
    }

    public String getLabel() {
        return host.getHostName();
    }

    public StatusListener2 getOptions() {
        return options;
    }

    public FileRootSet getRoots() {
        FileRootSet roots;
        synchronized (monitor) {
            roots = this.roots;
        }
        return roots;
    }

    public NodeList getNodes() {
        NodeList nodes;
        synchronized (monitor) {
            nodes = this.nodes;
        }
        return nodes;
    }

    public TreeRoot getWatcher() {
        TreeRoot watcher;
        synchronized (monitor) {
            watcher = this.watcher;
        }
        return watcher;
    }

    public ChangeSetModel getChangeSet() {
        ChangeSetModel changeSet;
        synchronized (monitor) {
            changeSet = this.changeSet;
        }
        return changeSet;
    }

    public void setChangeSet(ChangeSetModel changeSet) {
        synchronized (monitor) {
            this.changeSet = changeSet;
        }
    }

    public Entries getStatusSource() {
        Entries statusSource;
        synchronized (monitor) {
            statusSource = this.statusSource;
        }
        return statusSource;
    }

    public void setStatusSource(Entries statusSource) {
        synchronized (monitor) {
            this.statusSource = statusSource;
        }
    }

    public boolean hasChanges() {
        boolean hasChanges;
        synchronized (monitor) {
            hasChanges = this.hasChanges;
        }
        return hasChanges;
    }

    public boolean isStale() {
        boolean statusStale;
        synchronized (monitor) {
            statusStale = this.statusStale;
        }
        return statusStale;
    }

    /**
     * Shallow copy taken under monitor, so callers can iterate it while a refresh replaces the
     * live map.
     */
    public Map copyStatusMap() {
        HashMap map;
        synchronized (monitor) {
            map = new HashMap<>(statusByRoot);
        }
        return map;
    }

    public Object getLock() {
        return listLock;
    }

    /**
     * Rescans the current roots; roots that already have a tree keep it and are not verified
     * again.
     */
    public List collectStatus(ClientFactory client) {
        return scanRoots(client, roots, new DefaultCommandOptions());
    }

    /**
     * Scans the given roots and, once done, makes them the current roots; the returned list holds
     * one message per root that failed.
     */
    public List collectAndSetRoots(FileRootSet roots, ClientFactory client, ScanListener2 commandOptions) {
        return scanRoots(client, roots, commandOptions);
    }

    /**
     * One LocationEntry2 per root, built under monitor so the root set cannot be swapped halfway
     * through.
     */
    public List createRootNodes() {
        List list;
        synchronized (monitor) {
            list = new ArrayList<>();
            for (File file : (Iterable<File>) roots) {
                list.add(new LocationEntry2(new RepoPath(PathNode.ROOT, new LocalFile(file, null)), true));
            }
        }
        return list;
    }

    public RootNameAllocator getRootNames() {
        RootNameAllocator names;
        synchronized (monitor) {
            names = new RootNameAllocator(roots.getFiles());
        }
        return names;
    }

    public Entries getHostStatusSource() {
        return host.getStatusSource();
    }

    /**
     * Collects the root files plus the file of every node reachable from each tree, looks up a
     * resolver per file outside the lock, then swaps the map in and marks the status stale.
     */
    public void refreshStatusMap(ClientFactory client) {
        Set set = new HashSet<>();
        List list = new ArrayList<>();
        synchronized (monitor) {
            set.addAll(roots.getFiles());
            for (RootNode tree : (Iterable<RootNode>) nodes) {
                list.add(tree);
            }
        }
        for (RootNode tree : (List<RootNode>) list) {
            // Every node reachable from a tree, except the tree itself, adds its file; the set
            // collapses files that repeat across trees or match a root.
            for (NodeInfo node : (Set<NodeInfo>) TreeUtil.collectReachable(tree, tree)) {
                if (node == tree) {
                    continue;
                }
                set.add(node.getLocation().getFile());
            }
        }
        // Built outside monitor because it calls the client once per file; only the swap below
        // holds the lock.
        Map map = buildStatusMap(client, CollectionUtil.toSortedList(set));
        synchronized (monitor) {
            statusByRoot.clear();
            statusByRoot.putAll(map);
            statusStale = true;
        }
    }

    /**
     * Holds monitor while each hasUnresolvedChild call takes a tree's session, so the lock order
     * here is monitor first, then session.
     */
    public void recomputeChanges() {
        synchronized (monitor) {
            hasChanges = false;
            for (RootNode tree : (Iterable<RootNode>) nodes) {
                hasChanges |= ChangeHandler.hasUnresolvedChild(tree);
            }
        }
        // The host is attached only after the first scan has created a watcher.
        if (watcher == null) {
            return;
        }
        host.attach(this);
    }

    /**
     * Covers only the root files, not nested nodes, and does not change statusStale.
     */
    public void refreshStatus(ClientFactory client) {
        FileRootSet roots;
        synchronized (monitor) {
            roots = this.roots;
        }
        Map map = buildStatusMap(client, roots.getFiles());
        synchronized (monitor) {
            statusByRoot.clear();
            statusByRoot.putAll(map);
        }
    }

    private List scanRoots(ClientFactory client, FileRootSet roots, ScanListener2 commandOptions) {
        boolean hasChanges = this.hasChanges;
        Map map = new HashMap<>();
        // Existing trees are indexed by root file so an already scanned root keeps its tree and
        // skips ensureVersioned; rescanning [A, B] after [A] verifies only B.
        synchronized (monitor) {
            if (nodes != null) {
                for (RootNode tree : (Iterable<RootNode>) nodes) {
                    map.put(tree.getLocation().getFile(), tree);
                }
            }
        }
        List list = new ArrayList<>();
        List errors = new ArrayList<>();
        for (File file : (Iterable<File>) roots) {
            RootNode existing = (RootNode) map.get(file);
            if (existing != null) {
                list.add(existing);
                continue;
            }
            RootNode tree = RootNode.of(new NodeSource(), new LocalFile(file, null));
            try {
                // Added before verification, so a failing root still appears in nodes, marked
                // IGNORED below, with its message in the returned list.
                list.add(tree);
                ensureVersioned(tree, client);
                if (hasChanges) {
                    commandOptions.onItemAdded(tree.toSvnEntry());
                    continue;
                }
                commandOptions.onItemAdded(tree.toSvnEntry());
            } catch (SVNException e) {
                AbstractProjectTask.log.error(e.getMessage(), e);
                tree.setStatus(NodeKind2.IGNORED, true, null);
                errors.add(e.getMessage());
            }
        }
        // Roots, nodes and watcher change together, so readers never see a NodeList from a
        // different root set; the watcher is rebuilt from the new list on every scan.
        synchronized (monitor) {
            this.roots = roots;
            nodes = NodeList.of(list);
            watcher = TreeRoot.create(nodes, this);
            statusStale = false;
        }
        // Called after leaving monitor; recomputeChanges takes monitor itself.
        recomputeChanges();
        return errors;
    }

    /**
     * Returns on the first hit, and a directory no scan has reported yet (isScanned) counts as a
     * hit. Recursion depth follows directory depth.
     */
    private static boolean hasDescendantConflict(NodeInfo node, Session lock) {
        if (!node.isScanned()) {
            return true;
        }
        for (NodeInfo child : lock.childrenOf(node)) {
            if (hasDescendantConflict(child, lock)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The key is the URL, so two files with the same URL leave only the later file's resolver; a
     * file whose URL lookup throws is skipped, and an entry is stored only when both URL and
     * resolver are non-null.
     */
    private static Map buildStatusMap(ClientFactory client, List list) {
        Map map = new HashMap<>();
        for (File file : (List<File>) list) {
            BugtraqResolver resolver = BugtraqResolver.resolve(client, new PatchTarget(PathNode.ROOT, new LocalFile(file, null)));
            RepositoryPath url;
            try {
                url = WorkingCopyUtils.getUrl(file);
            } catch (SVNException e) {
                continue;
            }
            if (url != null && resolver != null) {
                map.put(url, resolver);
            }
        }
        return map;
    }
}
