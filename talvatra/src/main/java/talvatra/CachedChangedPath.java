package talvatra;

import org.tmatesoft.svn.core.SVNNodeKind;

/**
 * A changed path of a cached log entry. Path and copy path are stored relative to the entry's
 * common parent directory; the root base ("/trunk") turns them back into paths from the
 * repository root.
 */
final class CachedChangedPath {
    private final String path;
    private final char type;
    private final SVNNodeKind kind;
    private final String copyPath;
    private final long copyRevision;
    private final String rootBase;

    public CachedChangedPath(String path, char type, SVNNodeKind kind, String copyPath, long copyRevision, String rootBase) {
        this.path = path;
        this.type = type;
        this.kind = kind;
        this.copyPath = copyPath;
        this.copyRevision = copyRevision;
        this.rootBase = rootBase;
    }

    /** The path relative to the entry's common parent. */
    public String getPath() {
        return path;
    }

    /** 'A', 'D', 'M' or 'R'. */
    public char getType() {
        return type;
    }

    public SVNNodeKind getKind() {
        return kind;
    }

    /** The copy source relative to the entry's common parent, or null. */
    public String getCopyPath() {
        return copyPath;
    }

    public long getCopyRevision() {
        return copyRevision;
    }

    /** The copy source from the repository root ("/branches/b"), or null. */
    public String getCopyFromPath() {
        return copyPath == null ? null : LogPathUtils.join(rootBase, copyPath);
    }

    /** This path as the log hands it on, with both paths taken from the repository root. */
    public SVNLogPath toLogPath() {
        final String fullPath = LogPathUtils.join(rootBase, path);
        return new SVNLogPath() {
            public String getPath() {
                return fullPath;
            }

            public char getType() {
                return type;
            }

            public SVNNodeKind getKind() {
                return kind;
            }

            public String getCopyPath() {
                return getCopyFromPath();
            }

            public long getCopyRevision() {
                return copyRevision;
            }
        };
    }

    @Override
    public String toString() {
        return type + " " + LogPathUtils.join(rootBase, path);
    }
}
