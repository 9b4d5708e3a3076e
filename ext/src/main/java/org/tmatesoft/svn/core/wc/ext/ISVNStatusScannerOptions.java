package org.tmatesoft.svn.core.wc.ext;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.wc.SVNStatus;

/**
 * Decides how far SVNStatusScanner walks: which directories it descends into, which errors on
 * opening a directory count as an unversioned directory, and whether global ignores apply.
 */
public interface ISVNStatusScannerOptions {

    /**
     * Whether the scan goes on into the directory that was just reported with this status.
     */
    public boolean isDescend(SVNStatus status);

    /**
     * Whether a directory whose admin area fails to open with this code is reported as
     * unversioned instead of failing the scan.
     */
    public boolean isTreatAsUnversioned(SVNErrorCode errorCode);

    /**
     * Whether the global ignore patterns mark unversioned items as ignored.
     */
    public boolean applyGlobalIgnoresToUnversioned();
}
