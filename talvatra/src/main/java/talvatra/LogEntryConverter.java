/*
 * Converts SVN library log entries into CachedLogEntry objects and passes them to a
 * LogEntryConsumer. A first pass over the changed paths narrows a common parent directory over
 * every path and every copy source. A second pass rewrites each path and copy path relative to
 * that parent. The entry then stores the parent once as its own path, and each changed path stores
 * only the remainder plus the normalized root.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;

public class LogEntryConverter implements ISVNLogEntryHandler {
    private final LogEntryConsumer source;

    public LogEntryConverter(LogEntryConsumer source) {
        this.source = source;
    }

    /** @noinspection unchecked*/
    public void handleLogEntry(SVNLogEntry entry) {
        final long revision = entry.getRevision();
        final Date date = entry.getDate();
        final String author = entry.getAuthor();
        final String message = entry.getMessage();
        final boolean hasChildren = entry.hasChildren();

        final List<CachedChangedPath> paths = new ArrayList<CachedChangedPath>();

        // Null until the first changed path. An entry with no changed paths therefore passes null
        // to normalizeRoot and as the entry path.
        String commonParentPath = null;
        final Collection<SVNLogEntryPath> changedPaths = entry.getChangedPaths().values();
        for (final SVNLogEntryPath pathInfo : changedPaths) {
            final String path = LogPathUtils.normalize(pathInfo.getPath());

            if (commonParentPath == null) {
                commonParentPath = LogPathUtils.parentDirectory(path);
            } else {
                commonParentPath = LogPathUtils.commonParent(commonParentPath, LogPathUtils.parentDirectory(path));
            }
            final String copyPath = LogPathUtils.normalize(pathInfo.getCopyPath());
            // Copy sources also narrow the common parent, so copy paths can be made relative in
            // the second pass as well.
            if (copyPath != null) {
                commonParentPath = LogPathUtils.commonParent(commonParentPath, LogPathUtils.parentDirectory(copyPath));
            }
        }
        final String commonRootPath = LogPathUtils.normalizeRoot(commonParentPath);

        for (final SVNLogEntryPath pathInfo : changedPaths) {
            final String path = LogPathUtils.relativePath(commonParentPath, LogPathUtils.normalize(pathInfo.getPath()));
            // The first pass folded every path into the parent, so a path that is not under it is
            // treated as an impossible state. The error reports the revision, the path and the
            // parent.
            if (path == null) {
                throw new UnexpectedStateException(entry.getRevision() + " Path: '" + pathInfo.getPath() + "' Common Parent: '" + commonParentPath + "' Entry: " + entry);
            }

            String copyPath = pathInfo.getCopyPath();
            copyPath = copyPath != null ? LogPathUtils.relativePath(commonParentPath, LogPathUtils.normalize(copyPath)) : null;
            // The relative copy path is normalized once more before it is stored.
            copyPath = LogPathUtils.normalize(copyPath);

            paths.add(new CachedChangedPath(
                    path,
                    pathInfo.getType(),
                    pathInfo.getKind(),
                    copyPath,
                    pathInfo.getCopyRevision(),
                    commonRootPath
            ));
        }
        source.consume(new CachedLogEntry(revision, date, author, message, commonParentPath, paths, hasChildren));
    }
}
