/*
 * Filters an editor drive by keeping a stack of DirectoryInfo frames, one per opened directory,
 * each recording whether that directory was filtered and the depth its children are judged by.
 * Every addDir and openDir pushes a frame, whether passed on or not, and closeDir pops it, so the
 * stack stays matched with the drive. File calls share one flag set by addFile or openFile. Local
 * depths and kinds come from the report provider, with editor paths resolved against its root
 * file.
 */
package org.tmatesoft.svn.core.wc.ext;

import java.io.File;
import java.io.OutputStream;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

/**
 * Passes on only the edits inside the depth the working copy records, for servers that ignore
 * the depth of a report: nothing below a directory of depth empty, no subdirectories below one of
 * depth files, nothing below the children of one of depth immediates, nothing for an excluded
 * path, and no deletion of a path the working copy does not have.
 */
public class SVNEntryDepthFilterEditor implements ISVNEditor {

    private final ISVNEditor delegate;
    private final ISVNReportProvider provider;
    /**
     * Top of the frame stack; null until openRoot.
     */
    private DirectoryInfo directory;
    /**
     * Holds for the currently open file until the next addFile or openFile.
     */
    private boolean fileFiltered;

    public SVNEntryDepthFilterEditor(ISVNEditor delegate, ISVNReportProvider provider) {
        this.delegate = delegate;
        this.provider = provider;
    }

    public void targetRevision(long revision) throws SVNException {
        delegate.targetRevision(revision);
    }

    public void openRoot(long revision) throws SVNException {
        // The root frame is never filtered; its depth is the root entry's recorded depth, with
        // null or unknown read as infinity.
        directory = new DirectoryInfo(null, false, getAmbientDepth(provider.getRootEntry()));
        delegate.openRoot(revision);
    }

    public void deleteEntry(String path, long revision) throws SVNException {
        // A deletion is passed on only for a path the working copy has, so the delegate is never
        // asked to delete something it does not hold.
        if (!isFiltered(path, null) && findEntry(path) != null) {
            delegate.deleteEntry(path, revision);
        }
    }

    public void absentDir(String path) throws SVNException {
        if (!isFiltered(path, SVNNodeKind.DIR)) {
            delegate.absentDir(path);
        }
    }

    public void absentFile(String path) throws SVNException {
        if (!isFiltered(path, SVNNodeKind.FILE)) {
            delegate.absentFile(path);
        }
    }

    public void addDir(String path, String copyFromPath, long copyFromRevision) throws SVNException {
        if (openDirectory(path)) {
            delegate.addDir(path, copyFromPath, copyFromRevision);
        }
    }

    public void openDir(String path, long revision) throws SVNException {
        if (openDirectory(path)) {
            delegate.openDir(path, revision);
        }
    }

    public void changeDirProperty(String name, SVNPropertyValue value) throws SVNException {
        if (!directory.filtered) {
            delegate.changeDirProperty(name, value);
        }
    }

    public void closeDir() throws SVNException {
        // The frame is popped whether or not the directory was passed on, and the delegate gets
        // closeDir only for directories it saw opened.
        boolean filtered = directory.filtered;
        directory = directory.parent;
        if (!filtered) {
            delegate.closeDir();
        }
    }

    public void addFile(String path, String copyFromPath, long copyFromRevision) throws SVNException {
        fileFiltered = isFiltered(path, SVNNodeKind.FILE);
        if (!fileFiltered) {
            delegate.addFile(path, copyFromPath, copyFromRevision);
        }
    }

    public void openFile(String path, long revision) throws SVNException {
        fileFiltered = isFiltered(path, SVNNodeKind.FILE);
        if (!fileFiltered) {
            delegate.openFile(path, revision);
        }
    }

    public void applyTextDelta(String path, String baseChecksum) throws SVNException {
        if (!fileFiltered) {
            delegate.applyTextDelta(path, baseChecksum);
        }
    }

    public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) throws SVNException {
        // A filtered file's delta windows go into a stream that discards them.
        return fileFiltered ? SVNFileUtil.DUMMY_OUT : delegate.textDeltaChunk(path, diffWindow);
    }

    public void textDeltaEnd(String path) throws SVNException {
        if (!fileFiltered) {
            delegate.textDeltaEnd(path);
        }
    }

    public void changeFileProperty(String path, String propertyName, SVNPropertyValue propertyValue) throws SVNException {
        if (!fileFiltered) {
            delegate.changeFileProperty(path, propertyName, propertyValue);
        }
    }

    public void closeFile(String path, String textChecksum) throws SVNException {
        if (!fileFiltered) {
            delegate.closeFile(path, textChecksum);
        }
    }

    public SVNCommitInfo closeEdit() throws SVNException {
        return delegate.closeEdit();
    }

    public void abortEdit() throws SVNException {
        delegate.abortEdit();
    }

    /**
     * Enters a directory; returns whether the edit is passed on. A directory the working copy has
     * keeps its own recorded depth; a new one is empty below immediates, else infinite.
     */
    private boolean openDirectory(String path) throws SVNException {
        boolean filtered = isFiltered(path, SVNNodeKind.DIR);
        // A filtered directory's frame is marked filtered, so everything below it is dropped
        // whatever depth is kept here.
        SVNDepth depth = SVNDepth.EMPTY;
        if (!filtered) {
            SVNReportEntry entry = findEntry(path);
            if (entry != null) {
                depth = getAmbientDepth(provider.getDirectoryEntry(entry));
            } else if (directory.depth != SVNDepth.IMMEDIATES) {
                depth = SVNDepth.INFINITY;
            }
        }
        directory = new DirectoryInfo(directory, filtered, depth);
        return !filtered;
    }

    /**
     * A null kind is a deletion, which depth files lets through only for files.
     */
    private boolean isFiltered(String path, SVNNodeKind kind) throws SVNException {
        // Decisions use the frame on top of the stack, which is the directory holding the path.
        if (directory.filtered || directory.depth == SVNDepth.EMPTY) {
            return true;
        }
        SVNReportEntry entry = findEntry(path);
        if (entry != null && entry.getDepth() == SVNDepth.EXCLUDE) {
            return true;
        }
        if (directory.depth == SVNDepth.FILES) {
            // With depth files a deletion takes the local entry's kind, and a path with no entry
            // gets NONE and is filtered. Example: deleting a recorded file passes, deleting a
            // recorded subdirectory does not.
            SVNNodeKind localKind = kind != null ? kind : (entry != null ? entry.getKind() : SVNNodeKind.NONE);
            return localKind != SVNNodeKind.FILE;
        }
        // Infinity and immediates let the path through; immediates limits what lies below through
        // the depth openDirectory gives the child.
        return false;
    }

    private SVNReportEntry findEntry(String path) throws SVNException {
        return provider.findEntry(new File(provider.getRootFile(), path));
    }

    private static SVNDepth getAmbientDepth(SVNReportEntry entry) {
        SVNDepth depth = entry.getDepth();
        return depth == null || depth == SVNDepth.UNKNOWN ? SVNDepth.INFINITY : depth;
    }

    private static class DirectoryInfo {
        final DirectoryInfo parent;
        final boolean filtered;
        final SVNDepth depth;

        DirectoryInfo(DirectoryInfo parent, boolean filtered, SVNDepth depth) {
            this.parent = parent;
            this.filtered = filtered;
            this.depth = depth;
        }
    }
}
