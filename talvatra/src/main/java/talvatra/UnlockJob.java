/*
 * Unlocks files for a list of working-copy entries. File entries are unlocked directly, while
 * directory entries are scanned recursively for files with a local lock, which LockCollector adds
 * to the target set. With breakLocks, the locks that LockInfoLoader lists for each directory are
 * added too. The collected paths are sorted and released in one SVNKit doUnlock call, with
 * breakLocks as its force flag.
 */
package talvatra;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNWCClient;
import org.tmatesoft.svn.core.wc.ext.DefaultSVNStatusScannerOptions;

public final class UnlockJob implements CommandTask {
    /**
     * Status sets that UnlockAction.resolveMode consults: all node kinds, and the added states.
     */
    public static final Set ignoredStatuses = new HashSet(NodeKind2.ALL);

    public static final Set blockingStatuses = new HashSet(NodeStatus3.addedStates);

    private final List targets;
    private final boolean breakLocks;

    public UnlockJob(final List targets, final boolean breakLocks) {
        this.targets = targets;
        this.breakLocks = breakLocks;
    }

    public void execute(final ClientFactory clientFactory, final WorkingCopyListener listener, final ScanListener2 scanListener, final ExecutionSettings settings, final CancelFlag2 cancelFlag) throws SVNException {
        final Set existingLocks = new HashSet();
        final Set targetLocks = new HashSet();
        for (final Iterator it = targets.iterator(); it.hasNext();) {
            final LocationEntry2 entry = (LocationEntry2) it.next();
            // A file target is added to both sets unconditionally, so it is unlocked whether or
            // not a local lock was seen.
            if (entry.isFile()) {
                existingLocks.add(entry.getLocation());
                targetLocks.add(entry.getLocation());
            } else {
                log.info("Scanning for locked files in " + entry);
                final File file = entry.getFile();
                // Named locals document each positional argument of the scanner options; reportAll
                // is also passed to doStatus.
                final boolean demoteDeleted = false;
                final boolean demoteObstructed = false;
                final boolean excludeExternals = false;
                final boolean modifications = false;
                final boolean ignoreExternals = false;
                final boolean remote = false;
                final boolean reportAll = true;

                final DefaultSVNStatusScannerOptions options = new DefaultSVNStatusScannerOptions(demoteDeleted, demoteObstructed, excludeExternals, modifications, ignoreExternals, remote, reportAll);
                // Depth INFINITY scans the whole directory tree, and the collector writes into
                // targetLocks directly.
                clientFactory.createStatusScanner(null).doStatus(
                        file,
                        reportAll,
                        SVNDepth.INFINITY,
                        options,
                        new LockCollector(this, PathContext.of(entry.getLocation()), file, targetLocks),
                        null,
                        null);
            }
        }
        // With breakLocks, existingLocks is extended with the keys of the lock map loaded for each
        // directory target, then merged into targetLocks.
        if (breakLocks) {
            for (final Iterator it = targets.iterator(); it.hasNext();) {
                final LocationEntry2 entry = (LocationEntry2) it.next();
                if (entry.isDirectory()) {
                    existingLocks.addAll(LockInfoLoader.loadLocks(entry.getLocation(), clientFactory).keySet());
                }
            }
            targetLocks.addAll(existingLocks);
        }

        log.info("Unlocking " + targetLocks + " (breakLocks=" + breakLocks + ")");
        // With nothing to unlock, the method returns before any working-copy client is created.
        if (targetLocks.isEmpty()) {
            return;
        }

        final SVNWCClient client = clientFactory.createWCClient(listener.createEventHandler(settings, cancelFlag));
        // The sorted list is copied into a File array, so every collected location must be a File
        // or toArray fails.
        final List locksSorted = TreeUtil.sortedNodes(targetLocks);
        client.doUnlock((File[]) locksSorted.toArray(new File[locksSorted.size()]), breakLocks);
    }

}
