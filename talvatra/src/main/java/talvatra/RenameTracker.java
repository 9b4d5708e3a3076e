/*
 * Detects renames that change only the case of a file name, on Windows and macOS only.
 * recordStatus passes missing and unversioned files to markRename. The first sighting of a path is
 * stored in a TreeMap ordered by PathComparator3, so case variants of one canonical file share a
 * key. A later sighting of the opposite kind completes the pair and fills the added and removed
 * sets. swapWithPristine puts the physical file back under the missing versioned name.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.DefaultSVNStatusScannerOptions;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;

public final class RenameTracker {

    /**
     * The platform is checked once, when the class loads.
     */
    private static final boolean enabled = Platform.isWindows() || Platform.isMacOs();

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Renames the physical working copy file to the name of its missing pristine
     * entry, going through a temporary file.
     */
    public static void swapWithPristine(final RepoPath source,
                                        final ClientFactory clientFactory) {
        final File sourceFile = source.getFile();
        final File workingFile = findWorkingCopyFile(sourceFile);
        final File pristineFile = findPristineFile(sourceFile, clientFactory);

        try {
            // Creating and then deleting the temp file reserves a unique free name beside the
            // source. Renaming through it avoids a direct rename between two names that the
            // canonical check treats as the same file.
            final File tempFile = File.createTempFile(workingFile.getName(), ".talvatra", sourceFile.getParentFile());
            if (!tempFile.delete()) {
                throw new ClientException("Could not delete temporary file '" + tempFile + "'.");
            }

            if (!workingFile.renameTo(tempFile)) {
                throw new ClientException("Could not rename '" + workingFile + "' to '" + tempFile + "'.");
            }

            if (!tempFile.renameTo(pristineFile)) {
                throw new ClientException("Could not rename '" + tempFile + "' to '" + pristineFile + "'.");
            }
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }

    /**
     * Because lookups go through the comparator, a path spelled in any case finds the same record.
     */
    private final TreeMap renameMap = new TreeMap(new PathComparator3(this));

    /**
     * Created lazily together with removedFiles on the first completed pair; until then the
     * getters return empty sets.
     */
    private Set addedFiles;

    private Set removedFiles;

    public Set getAddedFiles() {
        return (addedFiles != null) ? Collections.unmodifiableSet(addedFiles) : Collections.emptySet();
    }

    public Set getRemovedFiles() {
        return (removedFiles != null) ? Collections.unmodifiableSet(removedFiles) : Collections.emptySet();
    }

    public RepoPath getFrom(final RepoPath path) {
        final RenameRecord record = (RenameRecord) renameMap.get(path);
        return record != null ? record.source : null;
    }

    /**
     * Returns null until a matching opposite sighting has completed the pair.
     */
    public RepoPath getTo(final RepoPath path) {
        final RenameRecord record = (RenameRecord) renameMap.get(path);
        return record != null ? record.target : null;
    }

    public void recordStatus(final LocationEntry2 location, final SVNStatus statusEx) {
        // renames are detected for files only
        if (location.isDirectory()) {
            return;
        }

        final SVNStatusType contentsStatus = statusEx.getContentsStatus();
        if (contentsStatus == SVNStatusType.STATUS_MISSING) {
            markRename(location.getLocation(), true);
        } else if (contentsStatus == SVNStatusType.STATUS_UNVERSIONED) {
            markRename(location.getLocation(), false);
        }
    }

    public void markRename(final RepoPath path, final boolean isSource) {
        Preconditions.checkNotNull(path);

        if (!enabled) {
            return;
        }

        final RenameRecord record = (RenameRecord) renameMap.get(path);

        // Suppose a missing "Foo.txt" is stored with forward true. An unversioned "foo.txt" then
        // yields source "Foo.txt" and target "foo.txt", and "Foo.txt" goes to addedFiles while
        // "foo.txt" goes to removedFiles. A repeated sighting of the same kind falls through and
        // is ignored.
        if (record != null && record.forward != isSource) {
            // Linked item, but we have a matching node -> we found a rename
            RepoPath source = null;
            RepoPath target = null;

            if (record.forward) {
                source = record.source;
                target = path;
            } else {
                source = path;
                target = record.source;
            }

            if (addedFiles == null) {
                addedFiles = new HashSet();
                removedFiles = new HashSet();
            }

            // a path may only be on one of the two lists
            Preconditions.checkState(!removedFiles.contains(source));
            addedFiles.add(source);

            Preconditions.checkState(!addedFiles.contains(target));
            removedFiles.add(target);

            // TreeMap.put keeps the existing key and only replaces the record, which is now marked
            // forward.
            renameMap.put(path, new RenameRecord(source, target, true));
        } else if (record == null) {
            renameMap.put(path, new RenameRecord(path, null, isSource));
        } // else we already registered this, ignore
    }

    /**
     * The parent must be a directory. Exactly one child may match the source canonically, and zero
     * or several matches throw ClientException.
     */
    private static File findWorkingCopyFile(final File sourceFile) {
        final File parentFile = sourceFile.getParentFile();
        Preconditions.checkState(FileUtil.isDirectory(parentFile, true));

        // search for the physical entry with the same canonical name
        File entry = null;
        final List children = FileUtil2.listChildren(parentFile);

        for (Object element : children) {
            File child = (File) element;
            if (!FileUtil2.isSameCanonical(child, sourceFile)) {
                continue;
            }

            if (entry != null) {
                throw new ClientException("There are multiple working copy files with the same canonical name - this should not be possible and indicates a severe problem!");
            }

            entry = child;
        }

        if (entry == null) {
            throw new ClientException("File '" + sourceFile + "' does not physically exist.");
        }

        return entry;
    }

    /**
     * Scans the parent folder at immediate depth and accepts exactly one missing file whose path
     * is canonically the same as the source. Zero or several such files throw ClientException.
     */
    @lombok.SneakyThrows
    private static File findPristineFile(final File sourceFile, final ClientFactory clientFactory) {
        final SVNStatusScanner scanner = clientFactory.createStatusScanner(null);

        final File parent = sourceFile.getParentFile();
        final StatusMapCollector collector = new StatusMapCollector(PathContext.create(parent, (String) null));

        scanner.doStatus(parent, true, SVNDepth.IMMEDIATES, new DefaultSVNStatusScannerOptions(false, false, false,
                                                                                               false, false, false,
                                                                                               true),
                         collector, null, null);

        File candidate = null;
        for (Object o1 : collector.getStatuses().values()) {
            SVNStatusEx status = (SVNStatusEx) o1;
            if (status.getKind() != SVNNodeKind.FILE || status.getContentsStatus() != SVNStatusType.STATUS_MISSING) {
                continue;
            }

            final File statusFile = status.getFile();
            if (!FileUtil2.isSameCanonical(statusFile, sourceFile)) {
                continue;
            }

            if (candidate != null) {
                throw new ClientException("There are multiple pristine files with the same canonical name -- this should not be possible and indicates a severe problem!");
            }

            candidate = statusFile;
        }

        if (candidate == null) {
            throw new ClientException("Could not determine pristine copy for '" + sourceFile + "'");
        }

        return candidate;
    }
}
