/*
 * Turns the calls of a status drive into SVNRemoteStatus objects for the handler. Directories form
 * a stack of DirectoryInfo frames linked through parent: openRoot, addDir and openDir push a
 * frame, and closeDir pops it. A single FileInfo tracks the file between its add or open and its
 * close. Deletes wait in the enclosing frame until it closes, after its children. Each report
 * takes its path out of the shared locks map, so closeEdit sees only locks that nothing else
 * reported; openRoot must come before any call that touches directory.
 */
package org.tmatesoft.svn.core.wc.ext;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * Receives the server's status drive and reports each path that changed in the repository:
 * added, replaced, deleted, or with modified text or properties. Paths are relative to the
 * working-copy root. A path with a repository lock carries it, and locked paths that did not
 * change are reported at the end with their lock alone.
 */
public class SVNRemoteStatusEditor2 implements ISVNEditor {

    /**
     * Base directory the relative drive paths are resolved against, both for the reported files
     * and for lookups in the provider.
     */
    private final File root;
    /**
     * Keyed by the same relative paths the drive uses. This is the caller's map itself: report
     * removes entries from it, and once closeEdit completes it is empty.
     */
    private final Map/*<String, SVNLock>*/ locks;
    private final ISVNRemoteStatusHandler handler;
    private final ISVNReportProvider provider;
    /**
     * Innermost directory still open; null before openRoot, and null again once the root frame is
     * closed and its null parent is restored.
     */
    private DirectoryInfo directory;
    /**
     * Only one file is tracked at a time; closeFile resets it to null.
     */
    private FileInfo file;

    public SVNRemoteStatusEditor2(File root, Map locks, ISVNRemoteStatusHandler handler, ISVNReportProvider provider) {
        this.root = root;
        this.locks = locks;
        this.handler = handler;
        this.provider = provider;
    }

    /**
     * Revisions are not needed, since only the kind of change is reported.
     */
    public void targetRevision(long revision) throws SVNException {
    }

    public void openRoot(long revision) throws SVNException {
        // The root frame has the empty path and is neither added nor replaced, so closing it can
        // only report a property change.
        directory = new DirectoryInfo(null, "", false, false);
    }

    /**
     * Held until the directory closes, so that an add of the same name turns it into a
     * replacement.
     */
    public void deleteEntry(String path, long revision) throws SVNException {
        // The drive gives no kind for a deleted node, so the local working-copy entry supplies it;
        // UNKNOWN if the provider has none. Example: deleting b.txt stores b.txt with FILE,
        // reported as DELETED when the directory closes.
        directory.deleted.put(path, getLocalKind(path));
    }

    /**
     * Paths the server withholds are not reported.
     */
    public void absentDir(String path) throws SVNException {
    }

    public void absentFile(String path) throws SVNException {
    }

    public void addDir(String path, String copyFromPath, long copyFromRevision) throws SVNException {
        // A pending delete of the same name makes this a replacement, and removing it keeps
        // closeDir from also reporting the path as deleted. Example: delete sub, then add sub,
        // gives one REPLACED status for sub.
        boolean replaced = directory.deleted.remove(path) != null;
        // The new frame's own report waits for closeDir, so its children are reported before it.
        directory = new DirectoryInfo(directory, path, true, replaced);
    }

    public void openDir(String path, long revision) throws SVNException {
        // An opened directory is reported only if a regular property changes on it.
        directory = new DirectoryInfo(directory, path, false, false);
    }

    public void changeDirProperty(String name, SVNPropertyValue value) throws SVNException {
        // Only properties SVNProperty counts as regular mark a change; the others are ignored.
        if (SVNProperty.isRegularProperty(name)) {
            directory.propertiesChanged = true;
        }
    }

    public void closeDir() throws SVNException {
        // The frame is popped first, so the parent is current again for the siblings that follow.
        DirectoryInfo closed = directory;
        directory = closed.parent;
        // Deletes are reported in arrival order, since deleted is a LinkedHashMap, and before the
        // directory itself.
        for (Iterator paths = closed.deleted.keySet().iterator(); paths.hasNext();) {
            String path = (String) paths.next();
            report(path, SVNStatusType.STATUS_DELETED, SVNStatusType.STATUS_NONE, (SVNNodeKind) closed.deleted.get(path));
        }
        // For an added directory, property changes are folded in: the property status is NONE.
        if (closed.added) {
            report(closed.path, closed.replaced ? SVNStatusType.STATUS_REPLACED : SVNStatusType.STATUS_ADDED, SVNStatusType.STATUS_NONE, SVNNodeKind.DIR);
        } else if (closed.propertiesChanged) {
            report(closed.path, SVNStatusType.STATUS_NONE, SVNStatusType.STATUS_MODIFIED, SVNNodeKind.DIR);
        }
    }

    public void addFile(String path, String copyFromPath, long copyFromRevision) throws SVNException {
        // Same replacement rule as addDir.
        boolean replaced = directory.deleted.remove(path) != null;
        file = new FileInfo(path, true, replaced);
    }

    public void openFile(String path, long revision) throws SVNException {
        file = new FileInfo(path, false, false);
    }

    public void applyTextDelta(String path, String baseChecksum) throws SVNException {
        // Only the fact that a text delta arrives matters.
        file.textChanged = true;
    }

    public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) throws SVNException {
        // The delta windows go to a sink that drops them; the content is never rebuilt.
        return SVNFileUtil.DUMMY_OUT;
    }

    public void textDeltaEnd(String path) throws SVNException {
    }

    public void changeFileProperty(String path, String propertyName, SVNPropertyValue propertyValue) throws SVNException {
        if (SVNProperty.isRegularProperty(propertyName)) {
            file.propertiesChanged = true;
        }
    }

    public void closeFile(String path, String textChecksum) throws SVNException {
        FileInfo closed = file;
        file = null;
        if (closed.added) {
            report(closed.path, closed.replaced ? SVNStatusType.STATUS_REPLACED : SVNStatusType.STATUS_ADDED, SVNStatusType.STATUS_NONE, SVNNodeKind.FILE);
        } else if (closed.textChanged || closed.propertiesChanged) {
            report(closed.path, closed.textChanged ? SVNStatusType.STATUS_MODIFIED : SVNStatusType.STATUS_NONE,
                    closed.propertiesChanged ? SVNStatusType.STATUS_MODIFIED : SVNStatusType.STATUS_NONE, SVNNodeKind.FILE);
        }
    }

    /**
     * Reports the locks of paths that did not change.
     */
    public SVNCommitInfo closeEdit() throws SVNException {
        // Iterates over a copy of the keys because report removes each key from locks inside the
        // loop.
        for (Iterator paths = new ArrayList(locks.keySet()).iterator(); paths.hasNext();) {
            String path = (String) paths.next();
            SVNNodeKind kind = getLocalKind(path);
            // A lock on a path with no local entry is reported as a FILE.
            report(path, SVNStatusType.STATUS_NONE, SVNStatusType.STATUS_NONE, kind == SVNNodeKind.UNKNOWN ? SVNNodeKind.FILE : kind);
        }
        // A status drive has no commit info.
        return null;
    }

    public void abortEdit() throws SVNException {
    }

    private void report(String path, SVNStatusType contents, SVNStatusType properties, SVNNodeKind kind) throws SVNException {
        // Taking the lock out of the map attaches each lock to at most one status; a path reported
        // twice gets null the second time.
        SVNLock lock = (SVNLock) locks.remove(path);
        handler.handleStatus(new SVNRemoteStatus(new File(root, path), contents, properties, kind, lock));
    }

    private SVNNodeKind getLocalKind(String path) throws SVNException {
        SVNReportEntry entry = provider.findEntry(new File(root, path));
        return entry != null ? entry.getKind() : SVNNodeKind.UNKNOWN;
    }

    /**
     * One frame of the stack of open directories.
     */
    private static class DirectoryInfo {
        final DirectoryInfo parent;
        final String path;
        final boolean added;
        final boolean replaced;
        /**
         * Relative path to local kind for entries deleted in this directory, kept until close so
         * that a later add can claim them.
         */
        final Map/*<String, SVNNodeKind>*/ deleted = new LinkedHashMap();
        boolean propertiesChanged;

        DirectoryInfo(DirectoryInfo parent, String path, boolean added, boolean replaced) {
            this.parent = parent;
            this.path = path;
            this.added = added;
            this.replaced = replaced;
        }
    }

    private static class FileInfo {
        final String path;
        final boolean added;
        final boolean replaced;
        boolean textChanged;
        boolean propertiesChanged;

        FileInfo(String path, boolean added, boolean replaced) {
            this.path = path;
            this.added = added;
            this.replaced = replaced;
        }
    }
}
