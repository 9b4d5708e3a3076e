/*
 * Turns each status record read from the status cache into SVNStatusEx objects and hands them to a
 * StatusHandler. It counts the records as it goes, so StatusCacheManager.fetchInto can log how
 * many arrived.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

class CachedStatusCallback implements FileStatusVisitor {

    final File target;

    final StatusHandler handler;

    /**
     * One-element array shared with the caller, so the count is still readable after the visitor
     * is done.
     */
    final int[] counter;

    final StatusCacheManager owner;

    CachedStatusCallback(StatusCacheManager owner, File target, StatusHandler handler, int[] counter) {
        this.owner = owner;
        this.target = target;
        this.handler = handler;
        this.counter = counter;
    }

    public void accept(FileStatus fs) {

        File path = fs.getFilePath().toFile();

        SVNNodeKind kind = fs.getNodeKind();

        SVNStatusType contentsStatus = fs.getContentsStatus();
        SVNStatusType propertiesStatus = fs.getPropertiesStatus();
        boolean copied = fs.isCopied();
        boolean switched = fs.isSwitched();
        SVNStatusType remoteStatus = fs.getRepositoryStatus();

        // A repository status yields an extra entry whose contents slot holds the remote status;
        // the scanned target itself never gets one.
        if (remoteStatus != null && !path.equals(target)) {

            SVNStatusEx entry1 = new SVNStatusEx(null, path, kind, null, null, null,
                    null, remoteStatus, null, null, null, false, copied,
                    switched, false, null, null, null,
                    null, null, null, null, null, new HashMap(), null, -1, null, null,
                    remoteStatus != null, remoteStatus == SVNStatusType.STATUS_IGNORED, null, false);
            handler.handleStatus(entry1);
        }

        // The local entry is always emitted, after any remote one, and is flagged as ignored when
        // its contents status is ignored.
        SVNStatusEx entry2 = new SVNStatusEx(null, path, kind, null, null, null,
                null, contentsStatus, propertiesStatus, null, null, false, copied,
                switched, false, null, null, null,
                null, null, null, null, null, new HashMap(), null, -1, null, null,
                remoteStatus != null, contentsStatus == SVNStatusType.STATUS_IGNORED, null, false);
        handler.handleStatus(entry2);

        // Counts records, not entries, so a record that produced two entries still adds only one.
        counter[0]++;
    }
}
