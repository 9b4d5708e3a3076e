/*
 * Feeds scanner statuses into a status cache, keeping only entries under one root, and reports
 * which directory is being scanned. Subclasses adjust each status before it is stored. Pausing the
 * scan flushes the cache.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.ext.ISVNPausable;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

abstract class StatusScanAdapter extends StatusHandler implements ISVNPausable {

    private static final Logger2 log = LoggerFactory2.getLogger(
            "talvatra.file.scannermap");

    private final PatchTarget root;

    private final boolean recurse;

    private final ExecutionSettings reporter;

    private final StatusCache5 listener;

    private PatchTarget lastScanned;

    protected abstract SVNStatusEx adjustStatus(SVNStatusEx status);

    public StatusScanAdapter(PatchTarget root, boolean recurse, ExecutionSettings reporter, StatusEntryFactory factory, StatusCache5 listener) {

        super(factory);
        Preconditions.assertNotNull(root);
        Preconditions.assertNotNull(reporter);
        Preconditions.assertNotNull(listener);

        this.root = root;
        this.recurse = recurse;
        this.reporter = reporter;
        this.listener = listener;
    }

    @Override
    public void handleEntry(LocationEntry2 entry, SVNStatusEx status) {

        // The subclass hook runs before the root check, so it also sees entries that are ignored
        // afterwards.
        status = adjustStatus(status);

        // A null relative path means the entry lies outside root.
        if (PatchTarget.relativePath(entry.getLocation(), root) == null) {
            log.debug("Ignoring " + entry);
            return;
        }

        SVNNodeKind svnNodeKind = status.getKind();

        if (log.isDebugEnabled()) {
            log.debug(entry + " " + status.getRevision() + " " + status.getContentsStatus() + " " + svnNodeKind + " " + status.isSwitched());
        }

        if (entry.isDirectory()) {

            // The root directory is always stored recursively; other directories are stored
            // recursively only when recurse was requested.
            boolean rec = entry.getLocation().equals(root) || recurse;
            listener.putStatus(entry.getLocation(), status, rec);
            scanPath(entry.getLocation());

        } else {

            listener.putStatus(entry.getLocation(), status);
            // Progress for a file is reported under its parent directory.
            scanPath(entry.getParent(true).getLocation());
        }
    }

    public void pause() {
        listener.flush();
    }

    // Reports progress only when the scanned directory changes.
    private void scanPath(PatchTarget path) {

        Preconditions.assertNotNull(path);

        // Consecutive entries from the same directory set the message only once, so ten files in
        // one folder produce a single update.
        if (CompareUtils.equalsNullSafe(path, lastScanned)) {
            return;
        }

        lastScanned = path;
        reporter.setMessage(Messages2.text("Scanning " + path.getPathString()));
    }
}
