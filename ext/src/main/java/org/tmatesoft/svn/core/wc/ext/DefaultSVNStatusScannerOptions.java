/*
 * Answers the status scanner's questions from fixed flags set once in the constructor. Descent
 * depends on the directory's contents status, and whether an admin-area error counts as an
 * unversioned directory depends on its error code. The global-ignore answer is returned as given.
 */
package org.tmatesoft.svn.core.wc.ext;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * Scanner options from seven flags: descent into unversioned, ignored, external and obstructed
 * directories, corrupt and unsupported admin areas taken as unversioned, and global ignores.
 * Versioned directories are always descended into; a directory without admin area is always
 * unversioned.
 */
public class DefaultSVNStatusScannerOptions implements ISVNStatusScannerOptions {

    private final boolean descendUnversioned;
    private final boolean descendIgnored;
    private final boolean descendExternals;
    private final boolean descendObstructed;
    private final boolean corruptAsUnversioned;
    private final boolean unsupportedAsUnversioned;
    private final boolean applyGlobalIgnores;

    public DefaultSVNStatusScannerOptions(boolean descendUnversioned, boolean descendIgnored, boolean descendExternals, boolean descendObstructed, boolean corruptAsUnversioned, boolean unsupportedAsUnversioned, boolean applyGlobalIgnores) {
        this.descendUnversioned = descendUnversioned;
        this.descendIgnored = descendIgnored;
        this.descendExternals = descendExternals;
        this.descendObstructed = descendObstructed;
        this.corruptAsUnversioned = corruptAsUnversioned;
        this.unsupportedAsUnversioned = unsupportedAsUnversioned;
        this.applyGlobalIgnores = applyGlobalIgnores;
    }

    /**
     * Only the contents status is read, so a directory whose properties alone changed still
     * descends through the last branch.
     */
    public boolean isDescend(SVNStatus status) {
        // The four configurable states are checked first; any other status, such as normal or
        // modified, descends unless the directory is missing or has none.
        SVNStatusType contents = status.getContentsStatus();
        if (contents == SVNStatusType.STATUS_UNVERSIONED) {
            return descendUnversioned;
        } else if (contents == SVNStatusType.STATUS_IGNORED) {
            return descendIgnored;
        } else if (contents == SVNStatusType.STATUS_EXTERNAL) {
            return descendExternals;
        } else if (contents == SVNStatusType.STATUS_OBSTRUCTED) {
            return descendObstructed;
        }
        // nothing on disk to walk
        return contents != SVNStatusType.STATUS_MISSING && contents != SVNStatusType.STATUS_NONE;
    }

    public boolean isTreatAsUnversioned(SVNErrorCode errorCode) {
        // A path that is not a directory always counts as unversioned, whatever the flags.
        if (errorCode == SVNErrorCode.WC_NOT_DIRECTORY) {
            return true;
        } else if (errorCode == SVNErrorCode.WC_CORRUPT || errorCode == SVNErrorCode.BAD_VERSION_FILE_FORMAT) {
            return corruptAsUnversioned;
        } else if (errorCode == SVNErrorCode.WC_UNSUPPORTED_FORMAT) {
            return unsupportedAsUnversioned;
        }
        // Any other code returns false, so that error is not turned into an unversioned status.
        return false;
    }

    public boolean applyGlobalIgnoresToUnversioned() {
        return applyGlobalIgnores;
    }
}
