/*
 * Status handler for PropertySetTask's child scan: it adds the path of each versioned entry
 * reported under a target to a shared list and skips the target itself.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

class StatusCollector implements ISVNStatusHandler {
    final PreviousStatusTracker typeResolver; // Tracks previous status
    final RepoPath target;
    final List collected;
    final PropertySetTask owner;

    StatusCollector(PropertySetTask owner, PreviousStatusTracker tracker, RepoPath target, List collected) {
        this.owner = owner;
        this.typeResolver = tracker;
        this.target = target;
        this.collected = collected;
    }

    public void handleStatus(SVNStatus status) // Collect targets
    {
        SVNStatusType st = status.getContentsStatus();
        // The cast requires the scanner to deliver SVNStatusEx. When the tracker returns a
        // previous status type, that type replaces the contents status for the checks below.
        SVNStatusType previous = this.typeResolver.replaceAndGetPrevious((SVNStatusEx) status);
        if (previous != null)
            st = previous;
        if (st == SVNStatusType.STATUS_IGNORED || st == SVNStatusType.STATUS_UNVERSIONED
                || st == SVNStatusType.STATUS_EXTERNAL)
            return;

        LocationEntry2 location = LocationEntry2.resolve(this.target, status.getFile(), status.getKind(), true);
        RepoPath path = location.getLocation();
        // The scan also reports the target, which is excluded here so that only its children are
        // collected.
        if (path.equals(this.target))
            return;

        this.collected.add(path);
    }
}
