package org.tmatesoft.svn.core.wc.ext;

import java.io.File;

import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * One path that changed in the repository since the working copy's revision: how its contents
 * and properties changed there, its kind, and the lock the repository holds on it.
 */
public class SVNRemoteStatus {

    private final File file;
    private final SVNStatusType remoteContentsStatus;
    private final SVNStatusType remotePropertiesStatus;
    private final SVNNodeKind remoteKind;
    private final SVNLock remoteLock;

    public SVNRemoteStatus(File file, SVNStatusType remoteContentsStatus, SVNStatusType remotePropertiesStatus, SVNNodeKind remoteKind, SVNLock remoteLock) {
        this.file = file;
        this.remoteContentsStatus = remoteContentsStatus;
        this.remotePropertiesStatus = remotePropertiesStatus;
        this.remoteKind = remoteKind;
        this.remoteLock = remoteLock;
    }

    public File getFile() {
        return file;
    }

    public SVNStatusType getRemoteContentsStatus() {
        return remoteContentsStatus;
    }

    public SVNStatusType getRemotePropertiesStatus() {
        return remotePropertiesStatus;
    }

    public SVNNodeKind getRemoteKind() {
        return remoteKind;
    }

    public SVNLock getRemoteLock() {
        return remoteLock;
    }

    public String toString() {
        return file + " " + remoteContentsStatus + " " + remotePropertiesStatus;
    }
}
