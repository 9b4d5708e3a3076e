/*
 * Forwards each status entry from a revert's status scan to the shared RenameTracker, which
 * collects what RevertOperation later swaps with pristine copies.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

class RevertStatusHandler extends StatusHandler {
    private final RenameTracker collector;

    public RevertStatusHandler(PathContext context, RenameTracker collector) {
        super(context);
        this.collector = collector;
    }

    @Override
    public void handleEntry(LocationEntry2 entry, SVNStatusEx status) {
        this.collector.recordStatus(entry, status);
    }
}
