/*
 * Walks log entries and records, in a caller-owned map keyed by revision number, which revisions
 * copied something from under the source path into the target's root. Each such revision is
 * labelled with the path that was created. The map is changed in place: an entry already stored
 * under the copy-from revision or the log revision is relabelled, and otherwise a new ChangeEntry
 * is added under the log revision. Once a change shows the target itself copied from a different
 * path, the collector stops and ignores the rest of that entry and every later one.
 */
package talvatra;

import java.util.Iterator;
import java.util.Map;

final class MergeInfoCollector implements LogEntryCache {
    private final RepositoryLocation path;
    private final RepositoryLocation target;
    private final RepositoryLocation source;
    private final Map revisionsById;
    /**
     * Set once and never reset, after which processLog does nothing, so one instance serves a
     * single log scan.
     */
    private boolean stopped;

    public MergeInfoCollector(RepositoryLocation path, RepositoryLocation target, RepositoryLocation source, Map revisionsById) {
        Preconditions.checkNotNull(path);
        Preconditions.checkNotNull(target);
        Preconditions.checkNotNull(source);
        Preconditions.checkNotNull(revisionsById);
        this.path = path;
        this.target = target;
        this.source = source;
        this.revisionsById = revisionsById;
    }

    public void processLog(SVNLogEntry2 entry) {
        if (!this.stopped) {
            LogRevision2 revision = new LogRevision2(entry, this.path);
            Iterator it = revision.getChanges().iterator();
            while (it.hasNext()) {
                ChangedPath change = (ChangedPath) it.next();
                // The target was copied from elsewhere here; older entries no longer belong to it.
                if (change.getPath().equals(this.target) && change.getCopyFromPath() != null && !change.getCopyFromPath().equals(this.target)) {
                    this.stopped = true;
                    return;
                }
                RepositoryLocation copyFromPath = change.getCopyFromPath();
                if (copyFromPath != null) {
                    RepositoryLocation changedPath = change.getPath();
                    if (changedPath.getRoot().equals(this.target) && copyFromPath.isUnder(this.source)) {
                        long copyFromRevision = change.getCopyFromRevision();
                        // Prefers the entry for the copy source revision. E.g. a copy at r120 from
                        // r115 relabels the r115 entry if the map holds one, otherwise the r120
                        // entry, and creates the r120 entry if neither exists.
                        ChangeEntry changeEntry = (ChangeEntry) this.revisionsById.get(new Long(copyFromRevision));
                        if (changeEntry == null) {
                            changeEntry = (ChangeEntry) this.revisionsById.get(new Long(revision.getRevision()));
                        }
                        if (changeEntry == null) {
                            changeEntry = new ChangeEntry(revision, null, false);
                            this.revisionsById.put(new Long(revision.getRevision()), changeEntry);
                        }
                        // A later matching change on the same entry overwrites this label, so the
                        // last qualifying change processed wins.
                        changeEntry.setLabel(changedPath.getPathString());
                    }
                }
            }
        }
    }
}
