/*
 * Read-only column for the last committed revision: fillProperties stores it on the target under
 * svn:entry:committed-rev, and getLongValue reads it back from there.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

public final class CommittedRevisionColumn extends LongValueColumn implements EntryPropertyProvider {
    public CommittedRevisionColumn() {
        super(ColumnLabels.getLastRevLabel());
    }

    public boolean isEditable() {
        return false;
    }

    public boolean fillProperties(HasProperties target, SVNStatusEx status) {
        // copied items have no committed revision of their own
        Long revision = null;
        // A missing revision, or the number -1, also leaves null in the map.
        if (status.getCommittedRevision() != null && status.getCommittedRevision().getNumber() != -1L && !status.isCopied()) {
            revision = new Long(status.getCommittedRevision().getNumber());
        }

        target.getProperties().put("svn:entry:committed-rev", revision);
        // Returns false in every case, as acceptProperty does.
        return false;
    }

    public boolean acceptProperty(HasProperties target, String name, SVNPropertyValue value) {
        return false;
    }

    @Override
    protected Long getLongValue(ConflictEntry entry) {
        return (Long) entry.getProperties().get("svn:entry:committed-rev");
    }
}
