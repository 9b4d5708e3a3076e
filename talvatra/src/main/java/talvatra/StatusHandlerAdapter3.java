/*
 * Collects each status the scanner reports into a multi-valued map keyed by file. When the tracker
 * reports the previous status as external, that marking is kept.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

class StatusHandlerAdapter3 implements ISVNStatusHandler {

    final PreviousStatusTracker typeResolver;

    final MultiValueMap collected;

    final StatusLookup owner;

    StatusHandlerAdapter3(StatusLookup owner, PreviousStatusTracker typeResolver, MultiValueMap collected) {

        this.owner = owner;
        this.typeResolver = typeResolver;
        this.collected = collected;
    }

    public void handleStatus(SVNStatus status) {

        // The cast throws ClassCastException unless the scanner delivers SVNStatusEx objects.
        SVNStatusEx svnStatus = (SVNStatusEx) status;

        // When the previous status was external, the new status inherits it and earlier values for
        // the file are dropped, so the file ends up with a single external entry.
        SVNStatusType previousStatus = typeResolver.replaceAndGetPrevious(svnStatus);

        if (previousStatus == SVNStatusType.STATUS_EXTERNAL) {
            svnStatus.setContentsStatus(previousStatus);
            collected.removeKey(status.getFile());
        }

        collected.addValue(status.getFile(), svnStatus);
    }
}
