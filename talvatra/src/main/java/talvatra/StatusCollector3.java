/*
 * Status scan step that passes each status through unchanged. When a cache manager was supplied,
 * it also queues a FileStatus built from the status. The FileStatus carries the previous value
 * that PreviousStatusTracker returns when the current status is stored in it.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

final class StatusCollector3 extends StatusScanAdapter {
    private final StatusCacheManager cacheManager;
    private final PreviousStatusTracker previousStatus;

    public StatusCollector3(RepoPath root, boolean recursive, ExecutionSettings notifier, StatusEntryFactory entryFactory, StatusCache5 cache, StatusCacheManager cacheManager) {
        super(root, recursive, notifier, entryFactory, cache);
        this.cacheManager = cacheManager;
        this.previousStatus = new PreviousStatusTracker();
    }

    @Override
    protected SVNStatusEx adjustStatus(SVNStatusEx status) {
        if (this.cacheManager != null) {
            this.cacheManager.queueStatus(buildStatus(this.previousStatus, status));
        }

        return status;
    }

    private static FileStatus buildStatus(PreviousStatusTracker tracker, SVNStatusEx status) {
        // Both branches call replaceAndGetPrevious, so the tracker is updated for every status,
        // ignored or not.
        if (status.getContentsStatus() != SVNStatusType.STATUS_IGNORED || status.isLocallyIgnored()) {
            return FileStatus.fromStatusEx(status, tracker.replaceAndGetPrevious(status));
        } else {
            // ignored, but not locally: recorded as unversioned
            SVNStatusType previous = tracker.replaceAndGetPrevious(status);
            if (previous == null) {
                // With no previous value, a working-copy root gets STATUS_EXTERNAL as its previous
                // status.
                previous = status.isWorkingCopyRoot() ? SVNStatusType.STATUS_EXTERNAL : null;
            }

            return FileStatus.of(status.getFile(), status.getKind(), SVNStatusType.STATUS_UNVERSIONED, status.getPropertiesStatus(), status.isCopied(), status.isSwitched(), previous);
        }
    }
}
