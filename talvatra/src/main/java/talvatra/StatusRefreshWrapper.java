/*
 * Decorates a status scanner. Before each scan it hands over the directories the file watcher has
 * pending for the project, and afterwards it drops the watches on every scanned item.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

final class StatusRefreshWrapper implements StatusScanner2 {
    private final WatchedRefreshService watcher;
    private final StatusScanner2 delegate;
    private final WorkingCopy project;

    public StatusRefreshWrapper(WatchedRefreshService watcher, StatusScanner2 scanner, WorkingCopy project) {
        this.watcher = watcher;
        this.delegate = scanner;
        this.project = project;
    }

    public void scan(ChangeSet2 refreshSet, PathProvider filter, ISVNEventHandler progress, MessageHandler errors, boolean force, CacheProvider scheduler, PropertiesListener listener) {
        // Adds the watcher's pending directories to refreshSet before the delegate reads it;
        // nothing is added while the watcher is inactive.
        this.watcher.scheduleRefresh(this.project, refreshSet);
        try {
            this.delegate.scan(refreshSet, filter, progress, errors, force, scheduler, listener);
        } finally {
            // Cancel the watches of every scanned item
            for (ScanItem item : (List<ScanItem>) refreshSet.getItems()) {
                RepoPath path = item.getPath();
                // Hidden items are unwatched recursively; the others also lose the watch on their
                // admin subdirectory.
                this.watcher.cancelFor(this.project, path, item.isHidden());
            }
        }
    }
}
