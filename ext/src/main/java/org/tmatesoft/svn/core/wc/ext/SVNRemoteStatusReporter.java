package org.tmatesoft.svn.core.wc.ext;

import java.util.Iterator;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNEncodingUtil;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.internal.wc.admin.SVNEntry;
import org.tmatesoft.svn.core.io.ISVNReporter;
import org.tmatesoft.svn.core.io.ISVNReporterBaton;

/**
 * Reports a working copy given as a map from entry name to entry, where the empty name is the
 * root, so the server can compute a status against it.
 */
class SVNRemoteStatusReporter implements ISVNReporterBaton {

    private Map/*<String, SVNEntry>*/ entries;
    private long revision;
    
    public SVNRemoteStatusReporter(Map/*<String, SVNEntry>*/ entries, long revision) {
        this.entries = entries;
        this.revision = revision;
    }

    public void report(ISVNReporter reporter) throws SVNException {
        SVNEntry root = (SVNEntry) entries.get("");
        // With no root entry, or a root only scheduled for addition, the target is set at the
        // requested revision and then deleted, so the server sends everything as new.
        if (root==null || root.isScheduledForAddition()) {
            reporter.setPath("", null, revision, root != null ? root.isIncomplete() : true);
            reporter.deletePath("");
            reporter.finishReport();
        } else { 
            reporter.setPath("", null, root.getRevision(), root.isIncomplete());
            // With an incomplete root, deletions are not reported and every file is reported
            // explicitly rather than left implied by the root revision.
            boolean incomplete = root.isIncomplete();
            String rootURL = root.getURL();
            for (Iterator entriesIter = entries.values().iterator(); entriesIter.hasNext();) {
                SVNEntry entry = (SVNEntry) entriesIter.next();
                if ("".equals(entry.getName())) {
                    continue;
                }
                String path = entry.getName();
                if (entry.isDeleted() || entry.isAbsent()) {
                    if (!incomplete) {
                        reporter.deletePath(entry.getName());
                    }
                    continue;
                }
                if (entry.isScheduledForAddition() || entry.isDirectory()) {
                    continue;
                }
                // A file whose URL differs from rootURL plus its encoded name is switched and goes
                // out through linkPath.
                String defaultURL = SVNPathUtil.append(rootURL, SVNEncodingUtil.uriEncode(entry.getName()));
                boolean startEmpty = false;
                if (startEmpty && !(entry.isScheduledForDeletion() || entry.isScheduledForReplacement())) { 
                }
                String url = entry.getURL();
                if (incomplete) {
                    if (!url.equals(defaultURL)) {
                        reporter.linkPath(SVNURL.parseURIEncoded(url), path, entry.getLockToken(), entry.getRevision(), false);
                    } else {
                        reporter.setPath(path, entry.getLockToken(), entry.getRevision(), false);
                    }
                } else if (!entry.isScheduledForReplacement() && !url.equals(defaultURL)) {
                    reporter.linkPath(SVNURL.parseURIEncoded(url), path, entry.getLockToken(), entry.getRevision(), false);
                } else if (entry.getRevision() != root.getRevision() || entry.getLockToken() != null) {
                    reporter.setPath(path, entry.getLockToken(), entry.getRevision(), false);
                }
                if (entry.getLockToken() != null && entry.isScheduledForDeletion()) {
                }
            }
            reporter.finishReport();
        }
    }

}
