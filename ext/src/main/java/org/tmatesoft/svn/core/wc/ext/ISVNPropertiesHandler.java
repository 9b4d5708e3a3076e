package org.tmatesoft.svn.core.wc.ext;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperties;

/**
 * Receives the properties of each versioned path SVNStatusScanner reports: the pristine set and
 * the working set.
 */
public interface ISVNPropertiesHandler {

    public void handleProperties(File path, SVNProperties baseProperties, SVNProperties workingProperties) throws SVNException;
}
