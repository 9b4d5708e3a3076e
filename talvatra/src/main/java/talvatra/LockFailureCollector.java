/*
 * Wraps the event handler given to a lock call. Every event and every cancel check goes to the
 * delegate unchanged. Each LOCK_FAILED event on a file is also turned into a RepoPath and kept, so
 * after doLock returns the caller can read the failures through getFailedFiles.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

final class LockFailureCollector implements ISVNEventHandler {

    private final StatusEntryFactory entryResolver;
    private final ISVNEventHandler delegate;
    private final List<RepoPath> failedFiles;

    public LockFailureCollector(StatusEntryFactory entryResolver, ISVNEventHandler delegate) {
        this.entryResolver = entryResolver;
        this.delegate = delegate;
        this.failedFiles = new ArrayList<RepoPath>();
    }

    public void handleEvent(SVNEvent event, double progress) throws SVNException {
        // Forwarded first, so progress and cancellation behave the same whether or not the event
        // is collected.
        delegate.handleEvent(event, progress);

        @Nullable File f = event.getFile();
        // An event without a file has no path to resolve, so it is only forwarded.
        if (f == null) {
            return;
        }

        LocationEntry2 location = entryResolver.create(f, event.getNodeKind());

        if (event.getAction() == SVNEventAction.LOCK_FAILED && location.isFile()) {
            // Only failed locks on files are collected.
            failedFiles.add(location.getLocation());
        }
    }

    public void checkCancelled() throws SVNCancelException {
        delegate.checkCancelled();
    }

    /**
     * Returns the live list rather than a copy; it keeps growing while the handler is in use.
     */
    public List<RepoPath> getFailedFiles() {
        return failedFiles;
    }

}
