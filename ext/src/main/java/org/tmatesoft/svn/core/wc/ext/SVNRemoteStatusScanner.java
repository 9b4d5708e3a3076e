package org.tmatesoft.svn.core.wc.ext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.internal.wc.SVNCancellableEditor;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.SVNCapability;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.DefaultSVNRepositoryPool;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;
import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLog;

/**
 * Runs a remote status: sends a report built from an ISVNReportProvider and passes each result to
 * an ISVNRemoteStatusHandler. Also serves as the event handler of the cancellable editor,
 * forwarding to eventHandler when one is set.
 */
public class SVNRemoteStatusScanner implements ISVNEventHandler {

    private ISVNEventHandler eventHandler;
    private ISVNOptions options;
    private ISVNRepositoryPool repositoryPool;
    private ISVNDebugLog debugLog;

    /**
     * Fills an SVNEntryReportProvider from a local status scan, then runs a remote status against
     * HEAD (-1) at INFINITY.
     */
    public static void main(String[] args) throws SVNException {
        SVNRepositoryFactoryImpl.setup();
        File wcRoot = new File("d:/svntest/small");
        final SVNEntryReportProvider entryProvider = new SVNEntryReportProvider(wcRoot);
        
        final BasicAuthenticationManager authManager = new BasicAuthenticationManager("testuser", "testuser");
        
        final DefaultSVNOptions options = new DefaultSVNOptions();
        SVNStatusScanner scanner = new SVNStatusScanner(options, new DefaultSVNStatusScannerQueue());
        scanner.doStatusDirectory(wcRoot, SVNDepth.INFINITY, new DefaultSVNStatusScannerOptions(false, false, false, false, false, false, true), 
                new ISVNStatusHandler() {
                
                public void handleStatus(SVNStatus status) throws SVNException {
                    entryProvider.addEntries((SVNStatusEx) status);
                }
                
            }
        , null, null);
        
        final ISVNRepositoryPool pool = new DefaultSVNRepositoryPool(authManager, options);
        SVNRemoteStatusScanner remoteScanner = new SVNRemoteStatusScanner(pool, options);
        remoteScanner.doRemoteStatus(entryProvider, -1, SVNDepth.INFINITY, false, false, new ISVNRemoteStatusHandler() {

            public void handleStatus(SVNRemoteStatus status) throws SVNException {
                System.out.println(status.getFile() + " " + status.getRemoteContentsStatus());
            }
            
        });
    }

    public SVNRemoteStatusScanner(ISVNRepositoryPool repositoryPool, ISVNOptions options) {
        this.repositoryPool = repositoryPool;
        this.options = options;
    }
    
    public void setEventHandler(ISVNEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setDebugLog(ISVNDebugLog debugLog) {
        this.debugLog = debugLog;
    }

    public void checkCancelled() throws SVNCancelException {
        if (eventHandler != null) {
            eventHandler.checkCancelled();
        }
    }

    public void handleEvent(SVNEvent event, double progress) throws SVNException {
        if (eventHandler != null) {
            // Progress is always passed on as UNKNOWN, whatever value arrives.
            eventHandler.handleEvent(event, ISVNEventHandler.UNKNOWN);
        }
    }

    public void doRemoteStatus(ISVNReportProvider reportProvider, long revision, SVNDepth depth, 
            boolean useDepth, boolean includeLocks, ISVNRemoteStatusHandler statusHandler) throws SVNException {
        SVNReportEntry rootEntry = reportProvider.getRootEntry();
        File wcRoot = reportProvider.getRootFile();
        SVNURL url = SVNURL.parseURIEncoded(rootEntry.getURL());
        // The session is closed in the finally block on every path, including the early return for
        // an added root.
        SVNRepository repository = repositoryPool.createRepository(url, false);
        try {
            if (debugLog != null) {
                repository.setDebugLog(debugLog);
            }
            // An added root has nothing in the repository to compare with, so no status is
            // produced.
            if (reportProvider.getRootEntry().isScheduledForAddition()) {
                return;
            }

            checkCancelled();
            SVNNodeKind kind = repository.checkPath("", revision);
            // If the root no longer exists in the repository, one STATUS_DELETED status is sent
            // for the root.
            if (kind == SVNNodeKind.NONE) {
                statusHandler.handleStatus(new SVNRemoteStatus(wcRoot, SVNStatusType.STATUS_DELETED, 
                        SVNStatusType.STATUS_NONE, rootEntry.getKind(), null));
            } else if (kind == SVNNodeKind.FILE) {
                SVNLock lock = includeLocks ? repository.getLock("") : null;
                statusHandler.handleStatus(new SVNRemoteStatus(wcRoot, SVNStatusType.STATUS_REPLACED, 
                        SVNStatusType.STATUS_NONE, SVNNodeKind.FILE, lock));
            } else if (kind == SVNNodeKind.DIR ) {
                final SVNLock[] locks = includeLocks ? repository.getLocks("") : new SVNLock[0];
                final Map allLocks = collectLocks(repository.getRepositoryRoot(true), repository.getLocation(), locks, depth);
                
                boolean supportsDepth = repository.hasCapability(SVNCapability.DEPTH);

                // Depth goes into the report only when it is both asked for and supported;
                // otherwise the status editor is wrapped in SVNEntryDepthFilterEditor instead.
                final boolean reportUseDepth = useDepth && supportsDepth; 
                final SVNRemoteStatusReporter2 reporter = new SVNRemoteStatusReporter2(reportProvider, depth, reportUseDepth);
                
                ISVNEditor statusEditor = new SVNRemoteStatusEditor2(wcRoot, allLocks, statusHandler, reportProvider);
                if (useDepth && !supportsDepth) {
                    statusEditor = new SVNEntryDepthFilterEditor(statusEditor, reportProvider);
                }
                ISVNEditor editor = SVNCancellableEditor.newInstance(statusEditor, this, debugLog != null ? debugLog : SVNDebugLog.getDefaultLog());
                
                // With depth in the report and any depth but EMPTY, UNKNOWN is requested and the
                // depths carried in the report apply.
                repository.status(revision, null, reportUseDepth && depth != SVNDepth.EMPTY ? SVNDepth.UNKNOWN : depth, reporter, editor);
            }
        } finally {
            repository.closeSession();
        }
    }
    
    /**
     * Keys locks by path relative to anchorLocation. Example: root path /repos, anchor
     * /repos/trunk, lock /trunk/a/b.txt; the suffix "/trunk" is cut and the leading slash dropped,
     * giving "a/b.txt". That path has two segments, so it is kept only for INFINITY or UNKNOWN.
     * Every lock path is expected to start with the anchor suffix.
     */
    private static Map collectLocks(SVNURL reposRoot, SVNURL anchorLocation, SVNLock[] locks, SVNDepth depth) {
        String anchorSuffix = anchorLocation.getPath().substring(reposRoot.getPath().length());
        Map allLocks = new HashMap();
        for (int i = 0; i < locks.length; i++) {
            SVNLock lock = locks[i];
            String path = lock.getPath().substring(anchorSuffix.length());
            if (path.startsWith("/")) {
                path = path.substring("/".length());
            }
            if (depth == SVNDepth.INFINITY || depth == SVNDepth.UNKNOWN) {
                allLocks.put(path, lock);
            } else if (SVNPathUtil.getSegmentsCount(path) <= 1){
                allLocks.put(path, lock);
            }
        }
        return allLocks;
    }
}
