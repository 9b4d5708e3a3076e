package talvatra;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.ext.ISVNRemoteStatusHandler;
import org.tmatesoft.svn.core.wc.ext.SVNRemoteStatus;

/**
 * Turns each remote status callback into a builder call, choosing the entry kind from what exists
 * locally before falling back to the remote kind.
 */
final class RemoteStatusHandler implements ISVNRemoteStatusHandler {
    public static final Logger2 log = LoggerFactory2.getLogger("talvatra.remotestate.handler");

    private final StatusEntryFactory entryFinder;
    private final CancelFlag2 cancelToken;
    private final RemoteStateBuilder builder;

    public RemoteStatusHandler(final StatusEntryFactory entryFinder,
                               final CancelFlag2 cancelToken,
                               final RemoteStateBuilder builder) {
        this.entryFinder = entryFinder;
        this.cancelToken = cancelToken;
        this.builder = builder;
    }

    @lombok.SneakyThrows
    public void handleStatus(final SVNRemoteStatus svnRemoteStatus) {
        if (log.isDebugEnabled()) {
            log.debug(svnRemoteStatus.getFile() + " " + svnRemoteStatus.getRemoteContentsStatus() + " " + svnRemoteStatus.getRemotePropertiesStatus());
        }

        // Checked before any work on the entry; the thrown SVNCancelException ends the status run.
        // A null token means the run cannot be cancelled.
        if (cancelToken != null && cancelToken.isCancelled()) {
            throw new SVNCancelException();
        }

        // alternate is only used to tell isDirectory whether its location is valid.
        final LocationEntry2 alternate = entryFinder.createAlternate(svnRemoteStatus.getFile(), SVNNodeKind.DIR);
        LocationEntry2 info;
        if (FileUtil.isDirectory(svnRemoteStatus.getFile(), alternate != null && alternate.isLocationValid())) {
            // the entry exists as a folder in the working copy
            info = entryFinder.create(svnRemoteStatus.getFile(), SVNNodeKind.DIR);
        } else if (FileUtil.isFile(svnRemoteStatus.getFile(), false)) {
            // The file/folder which is reported as having remote changes exists as a file on the local
            // drive. Therefore we consider it being a file.
            info = entryFinder.create(svnRemoteStatus.getFile(), SVNNodeKind.FILE);
        } else {
            // otherwise use the kind reported by the remote change
            info = entryFinder.create(svnRemoteStatus.getFile(), svnRemoteStatus.getRemoteKind());
        }

        builder.handleRemoteStatus(info, svnRemoteStatus);
    }
}
