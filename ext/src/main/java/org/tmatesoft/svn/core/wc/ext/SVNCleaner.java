/*
 * Runs a clean-up walk over a working copy, one directory at a time, and reports each outcome to a
 * handler instead of throwing. doCleanUpdate picks the starting directory and cleanDirectory
 * recurses depth first. Each step locks one directory, runs its log, collects subdirectories that
 * exist on disk, clears its admin temp directory and releases the lock before descending, so only
 * one directory is held open at a time. The cleaner is also the event handler of each working-copy
 * access and forwards events and cancellation checks to the handler given to setEventHandler.
 */
package org.tmatesoft.svn.core.wc.ext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.internal.wc.SVNFileType;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.internal.wc.admin.SVNAdminArea;
import org.tmatesoft.svn.core.internal.wc.admin.SVNEntry;
import org.tmatesoft.svn.core.internal.wc.admin.SVNWCAccess;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLog;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * Cleans a working copy up before an update, one directory at a time, so that one broken
 * directory does not stop the rest: each directory is locked (a stale lock is taken over), its
 * pending log is run and its temporary files are removed. Its subdirectories follow, unless it could not be opened or its log failed.
 */
public class SVNCleaner implements ISVNEventHandler {

    private final ISVNOptions options;
    private ISVNEventHandler eventHandler;
    private ISVNDebugLog debugLog;

    /**
     * The pool is not used: a clean-up works on the working copy alone.
     */
    public SVNCleaner(ISVNRepositoryPool repositoryPool, ISVNOptions options) {
        this.options = options;
    }

    public void setEventHandler(ISVNEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setDebugLog(ISVNDebugLog debugLog) {
        this.debugLog = debugLog;
    }

    public void checkCancelled() throws SVNCancelException {
        if (eventHandler != null) {
            eventHandler.checkCancelled();
        }
    }

    /**
     * The given progress is dropped and UNKNOWN passed on instead.
     */
    public void handleEvent(SVNEvent event, double progress) throws SVNException {
        if (eventHandler != null) {
            eventHandler.handleEvent(event, ISVNEventHandler.UNKNOWN);
        }
    }

    /**
     * Errors go to the handler; only cancellation ends the walk with an exception.
     */
    public void doCleanUpdate(File path, ISVNCleanUpdateHandler handler) throws SVNException {
        File directory = path.getAbsoluteFile();
        // A file, or a path not on disk, starts the walk at its parent.
        if (SVNFileType.getType(directory) != SVNFileType.DIRECTORY) {
            directory = directory.getParentFile();
        }
        cleanDirectory(directory, handler);
    }

    private void cleanDirectory(File directory, ISVNCleanUpdateHandler handler) throws SVNException {
        // This check sits outside the error handlers below, so a cancellation between directories
        // ends the whole walk with an exception.
        checkCancelled();
        SVNWCAccess wcAccess = SVNWCAccess.newInstance(this);
        wcAccess.setOptions(options);
        Collection subdirectories = new ArrayList();
        try {
            SVNAdminArea area;
            try {
                // Opens only this directory, depth 0, with a write lock, taking over any lock
                // already held.
                area = wcAccess.open(directory, true, true, 0);
            } catch (SVNException e) {
                handler.onOpenError(directory, e.getErrorMessage());
                // Returning here skips the subdirectory loop, so nothing below an unopenable
                // directory is cleaned; the finally block still closes the access.
                return;
            }
            try {
                area.runLogs();
            } catch (SVNException e) {
                handler.onLogError(directory, e.getErrorMessage());
                return;
            }
            try {
                for (Iterator entries = area.entries(false); entries.hasNext();) {
                    SVNEntry entry = (SVNEntry) entries.next();
                    if (area.getThisDirName().equals(entry.getName())) {
                        continue;
                    }
                    File file = area.getFile(entry.getName());
                    // Only entries recorded as directories that are also directories on disk are
                    // queued; the directory's own entry, named by getThisDirName, was skipped
                    // above.
                    if (entry.getKind() == SVNNodeKind.DIR && SVNFileType.getType(file) == SVNFileType.DIRECTORY) {
                        subdirectories.add(file);
                    }
                }
                SVNFileUtil.deleteAll(area.getAdminTempDirectory(), false);
                handler.onUpdate(directory, null);
            } catch (SVNException e) {
                getDebugLog().logFine(SVNLogType.WC, e);
                // Subdirectories collected before the failure are still walked.
                handler.onUpdate(directory, e.getErrorMessage());
            }
        } finally {
            try {
                wcAccess.close();
            } catch (SVNException e) {
                // A close failure brings a second onUpdate for the same directory, after the one
                // reported above.
                handler.onUpdate(directory, e.getErrorMessage());
            }
        }
        for (Iterator dirs = subdirectories.iterator(); dirs.hasNext();) {
            cleanDirectory((File) dirs.next(), handler);
        }
    }

    private ISVNDebugLog getDebugLog() {
        return debugLog != null ? debugLog : SVNDebugLog.getDefaultLog();
    }
}
