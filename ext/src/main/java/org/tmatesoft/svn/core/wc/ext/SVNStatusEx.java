package org.tmatesoft.svn.core.wc.ext;

import java.io.File;
import java.util.Date;
import java.util.Map;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.SVNFileType;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.SVNTreeConflictDescription;

/**
 * SVNStatus plus scanner data: the directory's entries, external URL and revision, file type, root
 * and ignore flags, depth, and whether content could be read.
 */
public class SVNStatusEx extends SVNStatus {
    
    private Map/*<String, SVNEntry>*/ entries;
    private SVNURL externalURL;
    private long externalRevision;
    private SVNFileType fileType;
    private boolean workingCopyRoot;
    private boolean locallyIgnored;
    private SVNDepth depth;
    private boolean contentInaccessible;
    
    public SVNStatusEx(SVNURL remoteURL, File file, SVNNodeKind localKind, SVNRevision lastChangedRevision, SVNRevision workingRevision, Date lastChangeDate, String lastChangeAuthor, SVNStatusType nodeStatus, SVNStatusType remoteNodeStatus, SVNStatusType textStatus, SVNStatusType remoteTextStatus, boolean remoteLocked, boolean locked, boolean copied, boolean switched, File conflictOldFile, File conflictNewFile, File conflictWorkingFile, File propertiesConflictFile, String latestRemoteRevision, SVNRevision committedRevision, SVNLock localLock, SVNLock remoteLock, Map locallyChangedProperties, String changeList, int conflictedFileCount, SVNTreeConflictDescription treeConflictDescription, SVNFileType fileType, boolean workingCopyRoot, boolean locallyIgnored, SVNDepth depth, boolean contentInaccessible) {
        super(remoteURL, file, localKind, lastChangedRevision, workingRevision, lastChangeDate, lastChangeAuthor, nodeStatus, remoteNodeStatus, textStatus, remoteTextStatus, remoteLocked, locked, copied, switched, conflictOldFile, conflictNewFile, conflictWorkingFile, propertiesConflictFile, latestRemoteRevision, committedRevision, localLock, remoteLock, locallyChangedProperties, changeList, conflictedFileCount, treeConflictDescription);
        // -1 means no external revision until setExternalInfo is called.
        this.externalRevision = -1;
        this.fileType = fileType;
        this.locallyIgnored = locallyIgnored;
        this.workingCopyRoot = workingCopyRoot;
        this.depth = depth;
        this.contentInaccessible = contentInaccessible;
    }
    
    /**
     * The map is stored as passed, keyed by entry name.
     */
    public void setEntries(Map entries) {
        this.entries = entries;
    }

    public Map getEntries() {
        return entries;
    }
    
    public void setExternalInfo(SVNURL url, long revision) {
        // Marking as external also marks the node as a working copy root.
        markExternal();
        this.externalURL = url;
        this.externalRevision = revision;
    }

    @Override
    public void markExternal() {
        // Overridden so that a direct call, not only setExternalInfo, sets workingCopyRoot as
        // well.
        super.markExternal();
        workingCopyRoot = true;
    }

    public SVNURL getExternalURL() {
        return externalURL;
    }

    public long getExternalRevision() {
        return externalRevision;
    }

    public SVNFileType getFileType() {
        return fileType;
    }

    public boolean isWorkingCopyRoot() {
        return workingCopyRoot;
    }

    public boolean isLocallyIgnored() {
        return locallyIgnored;
    }

    public SVNDepth getDepth() {
        return depth;
    }

    public boolean isContentInaccessible() {
        return contentInaccessible;
    }
}
