package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A log entry as the log cache stores it: the revision's properties, the common parent directory
 * of its changed paths (normalized, null without changed paths) and the changed paths relative to
 * it. As an SVNLogEntry2 it hands its paths on from the repository root.
 */
final class CachedLogEntry implements SVNLogEntry2 {
    private final long revision;
    private final Date date;
    private final String author;
    private final String message;
    private final String path;
    private final List<CachedChangedPath> changedPaths;
    private final boolean hasChildren;

    public CachedLogEntry(long revision, Date date, String author, String message, String path, List<CachedChangedPath> changedPaths,
                          boolean hasChildren) {
        this.revision = revision;
        this.date = date;
        this.author = author;
        this.message = message;
        this.path = path;
        this.changedPaths = Collections.unmodifiableList(new ArrayList<CachedChangedPath>(changedPaths));
        this.hasChildren = hasChildren;
    }

    public long getRevision() {
        return revision;
    }

    public Date getDate() {
        return date;
    }

    public String getAuthor() {
        return author;
    }

    public String getMessage() {
        return message;
    }

    /** The common parent of the changed paths, without leading '/'. */
    public String getPath() {
        return path;
    }

    public List<CachedChangedPath> getChangedPaths() {
        return changedPaths;
    }

    /** The changed paths as SVNLogPath, from the repository root. */
    public Collection getPaths() {
        List paths = new ArrayList();
        for (Iterator it = changedPaths.iterator(); it.hasNext();) {
            paths.add(((CachedChangedPath) it.next()).toLogPath());
        }
        return paths;
    }

    /** The common parent from the repository root ("/trunk"), or null. */
    public String getCopyPath() {
        return LogPathUtils.normalizeRoot(path);
    }

    @Override
    public String toString() {
        return "r" + revision + " " + changedPaths;
    }
}
