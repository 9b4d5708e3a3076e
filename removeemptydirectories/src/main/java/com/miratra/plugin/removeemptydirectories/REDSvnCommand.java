/*
 * Finds directories under a selected working-copy directory that hold nothing but deleted entries,
 * and schedules them for Subversion deletion. perform runs three steps in order. First, one
 * recursive status walk fills a map from each directory to its non-deleted children, plus a set of
 * directories clean enough to remove. Second, a repeated pass collects directories left childless,
 * cascading upward. Third, each candidate is rechecked and deleted, deepest first, with progress
 * reported.
 */
package com.miratra.plugin.removeemptydirectories;

import com.miratra.openapi.log.Logger;
import com.miratra.openapi.log.LoggerFactory;
import com.miratra.openapi.talvatra.command.ISvnCommand;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.file.SvnDirectory;
import com.miratra.openapi.talvatra.thread.ProgressViewer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusClient;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.SVNWCClient;

final class REDSvnCommand implements ISvnCommand {
    private static final Logger LOG = LoggerFactory.createLogger(REDSvnCommand.class.getName());

    private final SvnDirectory directory;

    public REDSvnCommand(SvnDirectory directory) {
        this.directory = directory;
    }

    public void perform(SvnClients clients, ProgressViewer viewer) throws SVNException {
        LOG.info("Removing empty directories within " + directory.getPath());

        // Keys are all directories seen, and values are the entries that keep each one non-empty.
        // Both collections are filled by the walk and then consumed by determineEmptyDirectories.
        Map<File, List<File>> directoryToChildren = new HashMap<File, List<File>>();
        final Set<File> removableDirectories = new HashSet<File>();

        final SVNStatusClient statusClient = clients.createStatusClient();

        fillDirectoryToChildren(directory, directoryToChildren, removableDirectories, statusClient);

        final List<File> emptyDirectories = determineEmptyDirectories(directoryToChildren, removableDirectories);

        removeEmptyDirectories(clients, viewer, statusClient, emptyDirectories);
    }

    private static void fillDirectoryToChildren(SvnDirectory directory, final Map<File, List<File>> directoryToChildren, final Set<File> removableDirectories, SVNStatusClient statusClient) throws SVNException {
        // Working-copy status only, with no repository contact, at infinite depth. All entries are
        // reported, including unchanged and ignored ones, so an ignored file still keeps its
        // directory from counting as empty.
        statusClient.doStatus(directory.getPath().getFile(), SVNRevision.WORKING, SVNDepth.INFINITY, false, true, true, false, new ISVNStatusHandler() {
            public void handleStatus(SVNStatus status) throws SVNException {
                final File file = status.getFile();

                // Every directory gets a list even without children, so a leaf directory sits in
                // the map with an empty list.
                if (status.getKind() == SVNNodeKind.DIR) {
                    List<File> children = directoryToChildren.get(file);
                    if (children == null) {
                        children = new ArrayList<File>();
                        directoryToChildren.put(file, children);
                    }

                    if (isRemovableDirectory(status)) {
                        removableDirectories.add(file);
                    }
                }

                final SVNStatusType contentsStatus = status.getCombinedNodeAndContentsStatus();

                // deleted entries do not count as children of their parent
                if (contentsStatus == SVNStatusType.STATUS_DELETED) {
                    return;
                }

                // The root's own parent also gets a list here. It is never reported as a
                // directory, so it never enters the removable set and is never chosen.
                final File parent = file.getParentFile();
                if (parent == null) {
                    return;
                }

                List<File> children = directoryToChildren.get(parent);
                if (children == null) {
                    children = new ArrayList<File>();
                    directoryToChildren.put(parent, children);
                }

                children.add(file);
            }
        }, null);
    }

    /**
     * Picks directories that are removable and whose child list is empty. It drops each one from
     * the map and from its parent's list, and loops while any parent list shrank. Example: with
     * a/b/c, where c is empty and all three are clean, c is taken and b's list becomes empty; b
     * and then a follow, in the same or a later pass. Result order follows hash iteration.
     */
    private static List<File> determineEmptyDirectories(Map<File, List<File>> directoryToChildren, final Set<File> removableDirectories) {
        final List<File> emptyDirectories = new ArrayList<File>();
        // repeat until no more parents become empty after removing their empty children
        boolean continu = true;
        while (continu) {
            continu = false;
            // Iterates over a copy of the keys because entries are removed from the map inside the
            // loop.
            for (File directory : new HashSet<File>(directoryToChildren.keySet())) {
                if (directoryToChildren.get(directory).size() <= 0 && removableDirectories.contains(directory)) {
                    emptyDirectories.add(directory);
                    directoryToChildren.remove(directory);

                    final List<File> parentChildren = directoryToChildren.get(directory.getParentFile());
                    if (parentChildren == null) {
                        continue;
                    }
                    parentChildren.remove(directory);

                    continu = true;
                }
            }
        }
        return emptyDirectories;
    }

    private static void removeEmptyDirectories(SvnClients clients, ProgressViewer viewer, SVNStatusClient statusClient, List<File> emptyDirectories) throws SVNException {
        // Plain string order puts a path before any longer path it prefixes, e.g. /w/a before
        // /w/a/b. After the reverse, /w/a/b comes first.
        Collections.sort(emptyDirectories, new Comparator<File>() {
            public int compare(File o1, File o2) {
                return o1.getAbsolutePath().compareTo(o2.getAbsolutePath());
            }
        });
        // process nested directories before their parents
        Collections.reverse(emptyDirectories);

        final SVNWCClient wcClient = clients.createWCClient();
        for(int index = 0; index < emptyDirectories.size(); ++index) {
            final File directory = emptyDirectories.get(index);

            // Fraction of directories already handled: with 4 directories, the third shows 0.5.
            viewer.setProgress((double)index / emptyDirectories.size());
            viewer.setMessage("Processing " + directory);

            // A one-element array lets the anonymous handler set a flag that is read after
            // doStatus returns.
            final boolean[] removed = new boolean[1];
            // Rechecks the directory and its immediate children right before acting. Children
            // scheduled for deletion in earlier iterations now report as deleted, so their parent
            // passes.
            statusClient.doStatus(directory, SVNRevision.WORKING, SVNDepth.IMMEDIATES, false, true, true, false, new ISVNStatusHandler() {
                public void handleStatus(SVNStatus status) throws SVNException {
                    SVNStatusType contentsStatus = status.getCombinedNodeAndContentsStatus();
                    if (status.getFile().equals(directory)) {
                        if (isRemovableDirectory(status)) {
                            // A directory already scheduled for deletion needs no new delete. A
                            // clean one leaves the flag false and is deleted below.
                            removed[0] = (contentsStatus == SVNStatusType.STATUS_DELETED);
                        } else {
                            // Throwing ends the whole run, and deletions already scheduled for
                            // earlier directories stay scheduled.
                            throw new SVNException(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, "Directory '" + directory + "' is modified."));
                        }
                     } else {
                        if (contentsStatus != SVNStatusType.STATUS_DELETED) {
                            throw new SVNException(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, "Directory '" + directory + "' is not empty now, but was before."));
                        }
                    }
                }
            }, null);

            if (!removed[0]) {
                LOG.info("Scheduling empty directory " + directory + " for removal.");
                // Neither forced nor a dry run, so the directory is scheduled for deletion in the
                // working copy.
                wcClient.doDelete(directory, false, false);
            }
         }
     }

    /**
     * A directory qualifies when it is already scheduled for deletion, or when both its contents
     * and properties are unmodified. Added, modified, conflicted and other changed directories do
     * not qualify.
     */
    private static boolean isRemovableDirectory(SVNStatus status) {
        if (status.getKind() != SVNNodeKind.DIR) {
            return false;
        }

        final SVNStatusType contentsStatus = status.getCombinedNodeAndContentsStatus();
        final SVNStatusType properties = status.getPropertiesStatus();

        return contentsStatus == SVNStatusType.STATUS_DELETED
                || contentsStatus == SVNStatusType.STATUS_NORMAL && (properties == SVNStatusType.STATUS_NONE || properties == SVNStatusType.STATUS_NORMAL);
    }
}
