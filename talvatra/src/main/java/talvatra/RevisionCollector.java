/*
 * SVNKit log handler that appends each received entry's revision number, boxed as a Long, to the
 * list shared with MergeRevisionFilter.loadRevisions, in delivery order.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNLogEntry;

class RevisionCollector implements ISVNLogEntryHandler {
    final List revisions;
    final MergeRevisionFilter owner;

    RevisionCollector(MergeRevisionFilter mergeRevisionFilter, List list) {
        this.owner = mergeRevisionFilter;
        this.revisions = list;
    }

    public void handleLogEntry(SVNLogEntry svnLogEntry) {
        this.revisions.add(new Long(svnLogEntry.getRevision()));
    }
}
