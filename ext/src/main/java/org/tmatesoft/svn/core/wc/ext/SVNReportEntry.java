package org.tmatesoft.svn.core.wc.ext;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;

/**
 * One working copy node as the reporters see it. An empty name marks the directory itself, which
 * is skipped among children. A kind other than DIR or FILE is neither.
 */
public abstract class SVNReportEntry {
    

    public abstract String getName();

    public abstract String getURL();

    public abstract long getRevision();

    public abstract SVNNodeKind getKind();

    public abstract SVNDepth getDepth();

    public abstract boolean isMissing();
    
    public abstract boolean isIncomplete();

    public abstract boolean isDeleted();

    public abstract boolean isAbsent();

    public abstract String getLockToken();
    
    public boolean isDirectory() {
        return getKind() == SVNNodeKind.DIR;
    }
    
    public boolean isFile() {
        return getKind() == SVNNodeKind.FILE;
    }

    public abstract boolean isScheduledForAddition();

    public abstract boolean isScheduledForDeletion();

    public abstract boolean isScheduledForReplacement();
    
}
