package org.tmatesoft.svn.core.wc.ext;

import org.tmatesoft.svn.core.SVNException;

/**
 * Called by SVNStatusScanner before it opens each directory, so the receiver may flush or wait.
 */
public interface ISVNPausable {

    public void pause() throws SVNException;
}
