package org.tmatesoft.svn.core.wc.ext;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;

/**
 * Told about damaged cached DAV properties (all-wcprops) met in a working copy.
 */
public interface ISVNStatusScannerBadDavUrlHandler {

    /**
     * A bad DAV URL of an entry, with the lock details it carries; returns whether to go on.
     */
    public boolean handleBadDavUrl(File entryFile, String lockOwner, String lockComment, String creationDate, String value) throws SVNException;

    public void notifyDefectButNonDangerousWcPropsFile(File parent) throws SVNException;
}
