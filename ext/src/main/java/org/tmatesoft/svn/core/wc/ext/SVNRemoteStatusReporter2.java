package org.tmatesoft.svn.core.wc.ext;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNEncodingUtil;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.internal.wc.SVNErrorManager;
import org.tmatesoft.svn.core.io.ISVNReporter;
import org.tmatesoft.svn.core.io.ISVNReporterBaton;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * Builds the report from an ISVNReportProvider, recursing through directories; depth and useDepth
 * decide both the depths sent and how far the walk goes.
 */
class SVNRemoteStatusReporter2 implements ISVNReporterBaton {
    private ISVNReportProvider provider;
    private SVNDepth depth;
    private boolean useDepth;
    
    public SVNRemoteStatusReporter2(ISVNReportProvider provider, SVNDepth depth, boolean useDepth) {
        this.provider = provider;
        this.depth = depth;
        this.useDepth = useDepth;
    }

    public void report(ISVNReporter reporter) throws SVNException {
        try {
            SVNReportEntry entry = provider.getRootEntry();
	        /*
	         * If our root dir has been added, the parent is marked as deleted
	         */
            if (entry.isDirectory() && entry.isScheduledForAddition()) {
                long rev = entry.getRevision();
                // An added root with no requested depth is set at INFINITY and then deleted, so
                // the whole tree comes back as new.
                if (depth == SVNDepth.UNKNOWN) {
                    depth = SVNDepth.INFINITY;
                }
                reporter.setPath("", null, rev, depth, entry.isIncomplete());
                reporter.deletePath("");
                reporter.finishReport();
                return;
            }
            
            long rev = entry.getRevision();
            /*
             * Always report the root; even if it is locally deleted. The
             * deletion of a subdirectory will be reported as part of its own
             * subdirectory.
             */
            reporter.setPath("", null, rev,
                    (useDepth && (depth == SVNDepth.EMPTY || depth == SVNDepth.FILES))
                    ? depth : entry.getDepth(), entry.isIncomplete());

            // A root missing on disk but scheduled for deletion is not reported as deleted.
            boolean missing = !entry.isScheduledForDeletion() && entry.isMissing();

            if (entry.isDirectory()) {
                if (missing) {
                    reporter.deletePath("");
                } else if (depth != SVNDepth.EMPTY) {
                    reportChildren(reporter, entry, "", rev, entry.isIncomplete(), depth);
                }
            } else if (entry.isFile()) {
            }
            
            /* Finish the report, which causes the update to commence. */
            reporter.finishReport();
        } catch (SVNException e) {
            // Any failure aborts the report before the error leaves; an error from the abort
            // itself is dropped so the first one reaches the caller.
            try {
                reporter.abortReport();
            } catch (SVNException inner) {
            }
            throw e;
        } catch (Throwable th) {
            try {
                reporter.abortReport();
            } catch (SVNException inner) {
            }
            // Throwables other than SVNException are wrapped with code UNKNOWN, keeping the cause.
            SVNErrorManager.error(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, "WC report failed: {0}", th.getMessage()), th, SVNLogType.NETWORK);
        }
    }

    /**
     * Reports the children of p under path. rev is the parent's revision; children at the same
     * revision with no lock can be left out. startEmpty is the parent's incomplete flag: when set,
     * deletions are not reported and every child is set or linked explicitly.
     */
    private void reportChildren(ISVNReporter reporter,
                                SVNReportEntry p,
                                String path,
                                long rev,
                                boolean startEmpty,
                                SVNDepth depthLimit) throws SVNException {
        String dirURL = p.getURL();
        /*
         * Walk the children of this path. depthLimit will never be EMPTY here
         */ 
        SVNReportEntry[] children = provider.getChildren(p);
        for (int i = 0; i < children.length; i++) {
            SVNReportEntry entry;
            entry = children[i];
            if ("".equals(entry.getName())) {
                continue;
            }
            
            // Children of the root use their bare name; deeper ones are joined, so "a" and "b.txt"
            // give "a/b.txt".
            String childPath = "".equals(path) ? entry.getName() : SVNPathUtil.append(path, entry.getName());

            /*
             * If the entry is marked as deleted or absent, then report that it
             * is missing. However, if our starting directory was already marked
             * as incomplete, then we should not report deletions; otherwise we
             * would inappropriately trigger a delete.
             */
            if (entry.isDeleted() || entry.isAbsent()) {
                if (!startEmpty) {
                    reporter.deletePath(childPath);
                }
                continue;
            } else if (entry.isScheduledForAddition()) {
                // Added children have nothing in the repository to compare with.
                continue;
            }
            
            boolean childMissing = entry.isMissing();
            // defaultURL is where the child sits when not switched: dirURL plus the encoded name,
            // so "a b" is appended as "a%20b".
            String defaultURL = SVNPathUtil.append(dirURL, SVNEncodingUtil.uriEncode(entry.getName()));
            if (entry.isFile()) {
                String url = entry.getURL();
                if (startEmpty) {
                    if (!url.equals(defaultURL)) {
                        reporter.linkPath(SVNURL.parseURIEncoded(url), childPath, entry.getLockToken(), entry.getRevision(), entry.getDepth(), false);
                    } else {
                        reporter.setPath(childPath, entry.getLockToken(), entry.getRevision(), entry.getDepth(), false);
                    }
                } else if (entry.isScheduledForReplacement() || url.equals(defaultURL)) {
                    if (entry.getRevision() != rev || entry.getLockToken() != null) {
                        reporter.setPath(childPath, entry.getLockToken(), entry.getRevision(), entry.getDepth(), false);
                    }
                } else {
                    reporter.linkPath(SVNURL.parseURIEncoded(url), childPath, entry.getLockToken(), entry.getRevision(), entry.getDepth(), false);
                }
            } else if (entry.isDirectory() && (depthLimit.compareTo(SVNDepth.FILES) > 0 || depthLimit == SVNDepth.UNKNOWN)) {
                if (childMissing) {
                    if (!startEmpty) {
                        reporter.deletePath(childPath);
                    }
                } else {
                    // URL, revision, lock, depth and incomplete flag come from the directory's own
                    // entry, not from the parent's view of it.
                    SVNReportEntry childEntry = provider.getDirectoryEntry(entry);
                    String url = childEntry.getURL();
	                /*
	                 * Figure out the depth that a sub-directory argument should be
	                 * reported as.
	                 */
                    SVNDepth repDepth = (this.useDepth && this.depth != SVNDepth.INFINITY)
                    ? SVNDepth.EMPTY : childEntry.getDepth();

                    if (startEmpty) { 
                        if (!url.equals(defaultURL)) {
                            reporter.linkPath(SVNURL.parseURIEncoded(url), childPath, childEntry.getLockToken(), childEntry.getRevision(), repDepth, childEntry.isIncomplete());
                        } else {
                            reporter.setPath(childPath, childEntry.getLockToken(), childEntry.getRevision(), repDepth, childEntry.isIncomplete());
                        }
                    } else if (!url.equals(defaultURL)) {
                        reporter.linkPath(SVNURL.parseURIEncoded(url), childPath, childEntry.getLockToken(), childEntry.getRevision(), repDepth, childEntry.isIncomplete());
                    } else if (childEntry.getLockToken() != null // means LOCKED
                            || childEntry.getRevision() != rev
                            || childEntry.isIncomplete()
                            || ((this.useDepth && this.depth == SVNDepth.IMMEDIATES)
                                    && childEntry.getDepth() != SVNDepth.EMPTY
                                    && depthLimit != SVNDepth.FILES)
                            || (((p.getDepth() == SVNDepth.EMPTY)
                                    || (p.getDepth() == SVNDepth.FILES))
                            || (p.getDepth() == SVNDepth.IMMEDIATES)
                            && childEntry.getDepth() != SVNDepth.EMPTY)
                            ) {
                        reporter.setPath(childPath, childEntry.getLockToken(), childEntry.getRevision(), repDepth, childEntry.isIncomplete());
                    }

                    // Only INFINITY or UNKNOWN go deeper; the child's revision and incomplete flag
                    // become the next level's rev and startEmpty.
                    if ((depthLimit == SVNDepth.INFINITY)
                            || (depthLimit == SVNDepth.UNKNOWN)) { 
                        reportChildren(reporter, childEntry, childPath, childEntry.getRevision(), childEntry.isIncomplete(), depthLimit);
                    }
                }
            }
        }
    }
}
