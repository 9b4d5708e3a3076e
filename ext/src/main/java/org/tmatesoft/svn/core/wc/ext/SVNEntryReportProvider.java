/*
 * Builds a report view of a working copy from entry maps gathered during a status scan. addEntries
 * stores each directory's map of names to admin-area entries under its absolute path, with the
 * directory's own entry under the empty name. The lookup methods read only those maps, so
 * addEntries must run for the scanned directories before the report is requested. Each lookup
 * wraps a raw entry in an Entry that also checks the disk for whether the item is missing.
 */
package org.tmatesoft.svn.core.wc.ext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.internal.wc.SVNErrorManager;
import org.tmatesoft.svn.core.internal.wc.SVNFileType;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.internal.wc.admin.SVNEntry;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * Report provider filled from a local status scan: every directory status brings the entries of
 * its admin area, keyed by the directory, and the report is built from those entries.
 */
public class SVNEntryReportProvider implements ISVNReportProvider {

    private final File root;
    /**
     * Keyed by absolute directory path; a directory scanned twice keeps the later map.
     */
    private final Map/*<File, Map<String, SVNEntry>>*/ directories = new HashMap();

    public SVNEntryReportProvider(File root) {
        // Made absolute so it matches the keys addEntries stores.
        this.root = root.getAbsoluteFile();
    }

    /**
     * Keeps the entries a directory's own status carries; other statuses carry none.
     */
    public void addEntries(SVNStatusEx status) {
        if (status.getEntries() != null) {
            directories.put(status.getFile().getAbsoluteFile(), status.getEntries());
        }
    }

    public File getRootFile() {
        return root;
    }

    public SVNReportEntry getRootEntry() throws SVNException {
        Map entries = (Map) directories.get(root);
        if (entries == null || entries.get("") == null) {
            SVNErrorMessage err = SVNErrorMessage.create(SVNErrorCode.WC_NOT_DIRECTORY, "''{0}'' is not a scanned working copy", root);
            // This call always throws, so the return below runs only when the root map and its own
            // entry exist.
            SVNErrorManager.error(err, SVNLogType.WC);
        }
        return new Entry(root, (SVNEntry) entries.get(""));
    }

    /**
     * The entries of a scanned directory in name order, without its own entry.
     */
    public SVNReportEntry[] getChildren(SVNReportEntry entry) {
        // A file entry, or a directory that was never scanned, yields an empty array, not an
        // error.
        Map entries = entry.isDirectory() ? (Map) directories.get(((Entry) entry).file) : null;
        if (entries == null) {
            return new SVNReportEntry[0];
        }
        Collection children = new ArrayList();
        // Sorting by name through a TreeMap gives a stable child order; the empty name, which
        // sorts first, is the directory's own entry and is skipped.
        for (Iterator names = new TreeMap(entries).keySet().iterator(); names.hasNext();) {
            String name = (String) names.next();
            if (!"".equals(name)) {
                children.add(new Entry(new File(((Entry) entry).file, name), (SVNEntry) entries.get(name)));
            }
        }
        return (SVNReportEntry[]) children.toArray(new SVNReportEntry[children.size()]);
    }

    /**
     * The child directory's own entry when it was scanned, else the parent's entry for it.
     */
    public SVNReportEntry getDirectoryEntry(SVNReportEntry entry) {
        File file = ((Entry) entry).file;
        Map entries = (Map) directories.get(file);
        if (entries == null || entries.get("") == null) {
            // Falls back to the entry the parent holds for the directory.
            return entry;
        }
        return new Entry(file, (SVNEntry) entries.get(""));
    }

    public SVNReportEntry findEntry(File file) {
        file = file.getAbsoluteFile();
        Map entries = (Map) directories.get(file);
        // Example: for root/a, the own entry of a wins when a was scanned; otherwise root's map
        // supplies the entry named a, and null comes back when neither directory has one.
        if (entries != null && entries.get("") != null) {
            return new Entry(file, (SVNEntry) entries.get(""));
        }
        entries = file.getParentFile() != null ? (Map) directories.get(file.getParentFile()) : null;
        SVNEntry entry = entries != null ? (SVNEntry) entries.get(file.getName()) : null;
        return entry != null ? new Entry(file, entry) : null;
    }

    /**
     * An admin-area entry at its path; a directory is missing when it is not on disk or has no
     * admin area, a file when it is not on disk.
     */
    private static class Entry extends SVNReportEntry {

        private final File file;
        private final SVNEntry entry;
        private final boolean missing;

        Entry(File file, SVNEntry entry) {
            this.file = file;
            this.entry = entry;
            // The disk is checked once, at construction, so isMissing reflects the moment the
            // entry was looked up.
            SVNFileType type = SVNFileType.getType(file);
            if (entry.getKind() == SVNNodeKind.DIR) {
                // A plain directory without an admin area in its place also counts as missing.
                missing = type != SVNFileType.DIRECTORY || !new File(file, SVNFileUtil.getAdminDirectoryName()).isDirectory();
            } else {
                // A file is missing only when nothing is on disk; a directory in its place does
                // not count.
                missing = type == SVNFileType.NONE;
            }
        }

        public String getName() {
            return entry.getName();
        }

        public String getURL() {
            return entry.getURL();
        }

        public long getRevision() {
            return entry.getRevision();
        }

        public SVNNodeKind getKind() {
            return entry.getKind();
        }

        public SVNDepth getDepth() {
            return entry.getDepth();
        }

        public boolean isMissing() {
            return missing;
        }

        public boolean isIncomplete() {
            return entry.isIncomplete();
        }

        public boolean isDeleted() {
            return entry.isDeleted();
        }

        public boolean isAbsent() {
            return entry.isAbsent();
        }

        public String getLockToken() {
            return entry.getLockToken();
        }

        public boolean isScheduledForAddition() {
            return entry.isScheduledForAddition();
        }

        public boolean isScheduledForDeletion() {
            return entry.isScheduledForDeletion();
        }

        public boolean isScheduledForReplacement() {
            return entry.isScheduledForReplacement();
        }
    }
}
