package org.tmatesoft.svn.core.wc.ext;

import java.io.File;

import org.tmatesoft.svn.core.SVNErrorMessage;

/**
 * Receives what SVNCleaner.doCleanUpdate does to each directory: a failure to open or lock it, a
 * failure to run its pending log, and the end of its clean-up, with a null message on success.
 */
public interface ISVNCleanUpdateHandler {

    public void onOpenError(File file, SVNErrorMessage errorMessage);

    public void onLogError(File file, SVNErrorMessage errorMessage);

    public void onUpdate(File file, SVNErrorMessage errorMessage);
}
