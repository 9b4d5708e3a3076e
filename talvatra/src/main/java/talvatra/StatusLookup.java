/*
 * Answers per-file status questions from a cache of scanner results. On a miss it scans the file's
 * directory one level deep, stores every status found there, and picks the single status for the
 * requested file. markDirty drops cached entries so that the next query scans again.
 */
package talvatra;

import lombok.SneakyThrows;
import java.io.File;
import java.util.Iterator;
import java.util.Set;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.ext.DefaultSVNStatusScannerOptions;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;

public class StatusLookup {

    private final SVNStatusScanner scanner;

    /**
     * Maps each file to the set of statuses seen for it; entries stay until markDirty removes
     * them.
     */
    private final MultiValueMap cache;

    public StatusLookup(SVNStatusScanner scanner) {

        this.scanner = scanner;
        cache = new MultiValueMap();
    }

    /** The name the copy operation asks status by. */
    public SVNStatusEx getStatus(File file) {
        return status(file);
    }

    /**
     * SneakyThrows lets a checked exception from the scanner leave status without a throws clause.
     */
    @SneakyThrows
    public SVNStatusEx status(File file) {

        // A hit needs at least one cached value, so a file that the last scan reported nothing for
        // is scanned again on every query.
        if (!cache.getValues(file).isEmpty()) {
            return pickStatus(file, cache);
        }

        MultiValueMap newStatuses = new MultiValueMap();

        PreviousStatusTracker trackedStatuses = new PreviousStatusTracker();
        StatusHandlerAdapter3 handler = new StatusHandlerAdapter3(this, trackedStatuses, newStatuses);

        // A file is looked up through its parent directory, so one scan fills the cache for all
        // its siblings; directories and files without a parent are scanned themselves.
        File displayedFile = !FileUtil.isDirectory(file, true)
                && file.getParentFile() != null
                ? file.getParentFile() : file;

        DefaultSVNStatusScannerOptions options = new DefaultSVNStatusScannerOptions(
                true, false, true, false, false, false, true);

        scanner.doStatus(displayedFile, true, SVNDepth.FILES, options, handler, null, null);

        Iterator keys = newStatuses.keySet().iterator();
        while (keys.hasNext()) {

            File nextKey = (File) keys.next();
            // Old values for a rescanned file are replaced, not merged with the new ones.
            cache.removeKey(nextKey);

            Iterator keyValues = newStatuses.getValues(nextKey).iterator();
            while (keyValues.hasNext()) {

                SVNStatusEx nextValue = (SVNStatusEx) keyValues.next();
                cache.addValue(nextKey, nextValue);
            }
        }

        return pickStatus(file, newStatuses);
    }

    public void markDirty(File dirtyFile, boolean recursive) {

        cache.removeKey(dirtyFile);

        if (recursive) {

            // Only ancestors are cleared: dirtying /a/b/c also clears /a/b, /a and /, while
            // entries below the dirtied path stay.
            File current = dirtyFile.getParentFile();

            while (current != null) {

                cache.removeKey(current);
                current = current.getParentFile();
            }
        }
    }

    private static SVNStatusEx pickStatus(File file, MultiValueMap statuses) {

        Set values = statuses.getValues(file);

        if (values.isEmpty()) {
            return null;
        }

        if (values.size() == 1) {
            return (SVNStatusEx) values.iterator().next();
        }

        // More than two statuses cannot be resolved, so each one is logged and null is returned.
        if (values.size() != 2) {

            Iterator iterator = values.iterator();

            while (iterator.hasNext()) {

                SVNStatusEx status = (SVNStatusEx) iterator.next();

                AbstractProjectTask.log.info("Multiple stati for " + status.getFile());
            }

            return null;
        }

        Iterator iterator = values.iterator();

        SVNStatusEx s1 = (SVNStatusEx) iterator.next();
        SVNStatusEx s2 = (SVNStatusEx) iterator.next();

        // Two files whose names differ only in case.
        File f1 = s1.getFile();
        File f2 = s2.getFile();

        // Example: Readme.txt and README.txt both present as files in one scan give null instead
        // of an exception; any other pair is treated as an unexpected state.
        if (f1.isFile() && f2.isFile() && !f1.getName().equals(f2.getName()) &&
                f1.getName().toLowerCase().equals(f2.getName().toLowerCase())) {
            return null;
        }

        throw new UnexpectedStateException(
                file.getAbsolutePath() + " " + f1.getAbsolutePath() + " " + f2.getAbsolutePath()
                        + "\n" + s1.getContentsStatus() + " " + s1.getPropertiesStatus() + " " + s1.getDepth()
                        + "\n" + s2.getContentsStatus() + " " + s2.getPropertiesStatus() + " " + s2.getDepth());
    }
}
