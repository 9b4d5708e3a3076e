/*
 * Sets or deletes a property on a set of targets. Explicit targets are set as given. Otherwise a
 * status scan through StatusCollector gathers each target's versioned immediate children, those
 * children are set instead, and illegal-target errors on them are skipped.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.SVNWCClient;
import org.tmatesoft.svn.core.wc.ext.DefaultSVNStatusScannerOptions;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;

public class PropertySetTask implements CommandTask {
    private final String propertyName;
    private final Collection targets;
    private final SvnDepth2 depth;
    private final boolean force;
    private final String propertyValue;
    /**
     * When false, the targets are parents whose children receive the property; the targets
     * themselves do not.
     */
    private final boolean explicitTargets;

    public PropertySetTask(Collection targets, String propertyName, String propertyValue, SvnDepth2 depth, boolean explicitTargets, boolean force) {
        Preconditions.checkNotNull(targets);
        Preconditions.checkNotNull((Object) propertyName);
        Preconditions.checkNotNull(depth);

        this.targets = targets;
        this.propertyName = propertyName;
        this.propertyValue = propertyValue;
        this.depth = depth;
        this.force = force;
        this.explicitTargets = explicitTargets;
    }

    public void execute(ClientFactory factory, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancel) throws SVNException {
        List list = new ArrayList();
        SvnDepth2 depth = this.depth;
        boolean dependentTargets;
        if (!explicitTargets) {
            // Only these three depths are allowed for collected children; any other depth fails
            // the argument check.
            Preconditions.checkArgument(depth == SvnDepth2.FILES
                    || depth == SvnDepth2.IMMEDIATES || depth == SvnDepth2.INFINITY);
            SVNStatusScanner scanner = factory.createStatusScanner(null);
            for (Iterator iterator = targets.iterator(); iterator.hasNext(); ) {
                RepoPath target = (RepoPath) iterator.next();
                // Each target gets its own tracker, so previous statuses from one target's scan do
                // not carry into the next.
                PreviousStatusTracker tracker = new PreviousStatusTracker();
                StatusCollector collectStatus = new StatusCollector(this, tracker, target, list);
                // Only the target and its immediate entries are scanned, and StatusCollector drops
                // the target itself, so only children land in the list.
                scanner.doStatus(target.getFile(), RepoPath.toRevision(target), SVNDepth.IMMEDIATES,
                        new DefaultSVNStatusScannerOptions(false, false, false, false, false, false, false),
                        collectStatus, null, null);
            }

            // The collected children are set one by one, so shallow depths fall back to the default depth
            if (depth == SvnDepth2.FILES
                    || depth == SvnDepth2.IMMEDIATES)
                depth = SvnDepth2.DEFAULT;
            // Collected children may be entries that SVNKit refuses as targets, so their
            // ILLEGAL_TARGET errors are tolerated in the loop below.
            dependentTargets = true;
        } else {
            list.addAll(targets);
            dependentTargets = false;
        }
        SVNWCClient client = factory.createWCClient(listener.createEventHandler(settings, cancel));
        for (ProgressIterator targetIterator = new ProgressIterator(list, settings);
        targetIterator.hasNext(); ) {
            RepoPath target = (RepoPath) targetIterator.next();
            // A null propertyValue yields a null SVNPropertyValue, which deletes the property; the
            // value is rebuilt for every target.
            SVNPropertyValue value = propertyValue != null ? SVNPropertyValue.create(propertyName, SvnProperty.toBytes(propertyValue)) : null;
            try {
                client.doSetProperty(target.getFile(), propertyName, value, force, depth.toSvnDepth(), null, null);
            } catch (SVNException e) {
                // Any other error, or any error on an explicit target, is rethrown and stops the
                // remaining targets.
                if (dependentTargets && e.getErrorMessage().getErrorCode() == SVNErrorCode.ILLEGAL_TARGET)
                    continue;
                throw e;
            }
        }
    }
}
