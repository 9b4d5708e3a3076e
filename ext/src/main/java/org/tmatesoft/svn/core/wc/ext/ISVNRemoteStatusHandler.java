package org.tmatesoft.svn.core.wc.ext;

import org.tmatesoft.svn.core.SVNException;

/**
 * Receives each remote change SVNRemoteStatusScanner finds.
 */
public interface ISVNRemoteStatusHandler {

    public void handleStatus(SVNRemoteStatus status) throws SVNException;
}
