package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Watches working-copy roots through the file monitor and keeps, for each watched root, the
 * changes reported below it (as PendingRoot entries) until a scan takes or cancels them. Paths
 * the filter ignores are dropped when they arrive.
 */
public abstract class AbstractFileWatcher implements FileChangeListener {
    private final WatchFilter filter;
    private final FileMonitor monitor;
    /**
     * Watched root to its set of pending changes. A root is only listed while the monitor watches it.
     */
    private final Map pendingByRoot = new HashMap();

    protected AbstractFileWatcher(WatchFilter filter, FileMonitor monitor) {
        this.filter = Preconditions.checkNotNull(filter);
        this.monitor = Preconditions.checkNotNull(monitor);
        monitor.addListener(this);
    }

    /**
     * False when the monitor has no backend; then no change is ever reported.
     */
    public boolean isActive() {
        return monitor.isActive();
    }

    /**
     * Starts watching the root unless it is watched already. A root the monitor can't watch stays
     * unlisted, so findWatchers gives null for it.
     */
    protected synchronized void watchRoot(File root) {
        if (pendingByRoot.containsKey(root))
            return;
        if (monitor.watch(root, this))
            pendingByRoot.put(root, new HashSet());
    }

    /**
     * Stops watching the root and drops its pending changes.
     */
    protected synchronized void releaseWatch(File root) {
        if (pendingByRoot.remove(root) != null)
            monitor.unwatch(root, this);
    }

    /**
     * The pending changes of the root, or null when it is not watched.
     */
    protected synchronized Set findWatchers(File root) {
        Set pending = (Set) pendingByRoot.get(root);
        return pending != null ? new HashSet(pending) : null;
    }

    protected synchronized void clearRoot(File root) {
        Set pending = (Set) pendingByRoot.get(root);
        if (pending != null)
            pending.clear();
    }

    /**
     * Drops the pending change at the given path below the root; with recursive also those below it.
     */
    protected synchronized void unwatch(File root, PathNode path, boolean recursive) {
        Set pending = (Set) pendingByRoot.get(root);
        if (pending == null)
            return;
        for (Iterator it = pending.iterator(); it.hasNext();) {
            PathNode pendingPath = ((PendingRoot) it.next()).getPath();
            if (pendingPath.equals(path) || (recursive && path.contains(pendingPath)))
                it.remove();
        }
    }

    /**
     * Records the change under every watched root that holds the file, unless the filter ignores it.
     */
    public synchronized void onFileChanged(FileEvent event) {
        File file = event.getFile();
        if (filter.isIgnored(file.getPath()))
            return;
        for (Iterator it = pendingByRoot.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            File root = (File) entry.getKey();
            PathNode path = FileUtils.relativePath(root, file);
            if (path != null)
                ((Set) entry.getValue()).add(new PendingRoot(root, path, event.getDepth()));
        }
    }
}
