/*
 * Status handler that records, into the caller's set, the location of each locally locked file
 * found under a scanned directory. UnlockJob passes its own target set and runs a recursive status
 * scan with it.
 */
package talvatra;

import java.io.File;
import java.util.Set;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

class LockCollector extends StatusHandler {
    final UnlockJob owner;
    final File file;
    final Set lockedPaths;

    LockCollector(final UnlockJob owner, final StatusEntryFactory factory, final File file, final Set lockedPaths) {
        super(factory);
        this.owner = owner;
        this.file = file;
        this.lockedPaths = lockedPaths;
    }

    @Override
    public void handleEntry(final LocationEntry2 entry, final SVNStatusEx status) {
        // The scan root itself and all non-file entries are skipped, so only files below the root
        // are collected.
        if (status.getFile().equals(file) || !entry.isFile()) {
            return;
        }

        if (status.getLocalLock() != null) {
            lockedPaths.add(entry.getLocation());
        }
    }

}
