package org.tmatesoft.svn.core.wc.ext;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;

/**
 * The working copy as SVNRemoteStatusScanner reports it to the server: its root, each directory's
 * children, and the entry found for a local path.
 */
public interface ISVNReportProvider {

    public File getRootFile();

    public SVNReportEntry getRootEntry() throws SVNException;

    public SVNReportEntry[] getChildren(SVNReportEntry entry) throws SVNException;

    /**
     * The directory's own entry for a child directory listed by its parent.
     */
    public SVNReportEntry getDirectoryEntry(SVNReportEntry entry) throws SVNException;

    /**
     * The entry of a local path, or null when the provider has none.
     */
    public SVNReportEntry findEntry(File file) throws SVNException;
}
