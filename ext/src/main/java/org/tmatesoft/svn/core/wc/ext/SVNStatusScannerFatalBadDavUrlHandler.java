package org.tmatesoft.svn.core.wc.ext;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;

public class SVNStatusScannerFatalBadDavUrlHandler implements ISVNStatusScannerBadDavUrlHandler {

    /**
     * Never returns normally; every bad DAV URL ends the scan with a DAVURLError carrying all
     * given details.
     */
    public boolean handleBadDavUrl(File entryFile, String lockOwner, String lockComment, String creationDate, String value) throws SVNException {
        throw new DAVURLError("Bad DAV-URL: " + entryFile + " " + lockOwner + " " + lockComment + " " + creationDate + " " + value);
    }

    public void notifyDefectButNonDangerousWcPropsFile(File parent) throws SVNException {
    }
    
    
    /**
     * An Error, not an SVNException, so it passes catch blocks for SVNException or Exception.
     */
    static public final class DAVURLError extends InternalError {
        private DAVURLError(String message) {
            super(message);
        }
    }
}
