/*
 * Keeps Subversion's changelist metadata and the ChangeSetModel in step with each other.
 * applyChangelist filters a selection through the StatusFilter policy. It adds the visible
 * versioned files that pass to one named changelist and takes the filtered-out entries off their
 * changelists. syncChangelists works in three phases: it sorts each change set's entries while
 * holding the model lock, then issues remove and add calls to the changelist client outside the
 * lock, and then takes the lock again to attach every entry that Subversion reports with a
 * changelist name to the change set carrying that name as its message.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNChangelistClient;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;

public final class ChangelistUpdater {

    private static final Logger2 log = LoggerFactory2.getLogger("talvatra.changeset");

    private final StatusFilter policy;

    private final SVNChangelistClient changelistClient;

    private final SVNStatusScanner statusScanner;

    public ChangelistUpdater(final SVNChangelistClient changelistClient,
                             final SVNStatusScanner statusScanner,
                             final StatusFilter policy) {
        this.changelistClient = changelistClient;
        this.statusScanner = statusScanner;
        this.policy = policy;
    }

    /**
     * Returns the policy-filtered selection, which can include folders and invisible entries that
     * were not added to the changelist. Both client calls use SVNDepth.EMPTY, so only the listed
     * paths change and never their children.
     */
    @lombok.SneakyThrows
    public Set applyChangelist(final String changelist, final Set selectedEntries, final boolean onlyCommittable) {
        // With onlyCommittable false every selected entry passes; with true, entries the policy
        // reports as primary are dropped. For example, selecting {a primary ConflictEntry, b
        // non-primary} with onlyCommittable true leaves {b}.
        final Set committableEntries = excludeMatching(selectedEntries, onlyCommittable, policy);

        final Set committableFiles = new HashSet();

        // iterate over entries that are matched by the constraints
        // and ensure that they are really files that are explicitly
        // included in the commit.
        StatusLookup lookup = new StatusLookup(statusScanner);
        for (VersionedNode node : (Set<VersionedNode>) committableEntries) {
            final File file = node.getLocation().getFile();
            // An entry is skipped when the scanner gives no status, when its kind is not FILE, or
            // when its status is not visible, so directories never reach doAddToChangelist.
            final SVNStatusEx status = lookup.status(file);

            if (status == null || status.getKind() != SVNNodeKind.FILE || !NodeStatus3.fromStatusEx(status).isVisible()) {
                continue;
            }

            committableFiles.add(file);
        }

        // Holds the files of selected entries that the filter dropped, and these are removed from
        // any changelist. An entry kept by the filter but skipped by the status check is neither
        // added nor removed.
        final Set unversionedEntries = new HashSet();
        for (VersionedNode node : (Set<VersionedNode>) selectedEntries) {
            if (!committableEntries.contains(node)) {
                unversionedEntries.add(node.getLocation().getFile());
            }
        }

        // Both client calls are guarded so the client is never invoked with an empty file array.
        if (committableFiles.size() >= 1) {
            changelistClient.doAddToChangelist((File[]) committableFiles.toArray(new File[committableFiles.size()]),
                                               SVNDepth.EMPTY, changelist, null);
        }

        if (unversionedEntries.size() >= 1) {
            changelistClient.doRemoveFromChangelist((File[]) unversionedEntries.toArray(new File[unversionedEntries.size()]),
                                                    SVNDepth.EMPTY, null);
        }

        return committableEntries;
    }

    /**
     * The caller supplies changesByEntry, which maps an entry to the changelist name Subversion
     * reports for it, with null for no changelist. filterEntries limits which file entries may be
     * pushed to the client, and the map is modified in place.
     */
    @lombok.SneakyThrows
    public void syncChangelists(final ChangeSetModel changeLists, final Map changesByEntry, final Set filterEntries) {
        // Entries collected here are later passed to assignEntries with a null change set.
        final Set svnAppliedChangelists = new HashSet();
        final Set removeChangelists = new HashSet();
        final MultiValueMap addChangelists = new MultiValueMap();

        // The model stays locked while its change sets are iterated, but no client call is made
        // under this lock.
        synchronized (changeLists) {
            for (final Iterator changeSetIterator = changeLists.getChangeSets().iterator(); changeSetIterator.hasNext();) {

                ChangeSet changeSet = (ChangeSet) changeSetIterator.next();
                // This is empty whenever the change set is not onlyCommittable, so in that case
                // every affectedEntries.contains check below is false.
                final Set affectedEntries = selectMatching(changeSet.getEntries(), changeSet.isOnlyCommittable(), policy);

                // Iterates a copy of the entry collection, so the loop does not run over the
                // model's own collection.
                for (final Iterator entryIterator = new ArrayList(changeSet.getEntries()).iterator(); entryIterator.hasNext();) {
                    final VersionedNode existing;

                    existing = (VersionedNode) entryIterator.next();

                    // Folder entries only ever become applied. They are never removed from or
                    // added to a changelist through the client.
                    if (existing instanceof NodeInfo) {
                        // folders are only marked as applied
                        if (affectedEntries.contains(existing)) {
                            svnAppliedChangelists.add(existing);
                        }
                    } else if (!filterEntries.contains(existing) || affectedEntries.contains(existing)) {
                        // A key present with a null value and a versioned location means
                        // Subversion lists the entry with no changelist.
                        if (changesByEntry.containsKey(existing) && changesByEntry.get(existing) == null &&
                                StatusUtils.isVersioned(existing.getLocation())) {
                            svnAppliedChangelists.add(existing);
                        } else if (affectedEntries.contains(existing)) {
                            svnAppliedChangelists.add(existing);

                            // only versioned entries are removed through the Subversion client
                            if (StatusUtils.isVersioned(existing.getLocation())) {
                                removeChangelists.add(existing);
                            }
                        }
                    } else {
                        // This branch is reached only when the entry is in filterEntries and not
                        // affected, so it is grouped under its change set to be added to that
                        // changelist.
                        addChangelists.addValue(changeSet, (ConflictEntry) existing);
                    }
                }
            }

            if (!svnAppliedChangelists.isEmpty()) {
                changeLists.assignEntries(svnAppliedChangelists, null, false);
            }
        }

        // remove the entries from changelists through the Subversion client
        if (!removeChangelists.isEmpty()) {
            // The files for the remove call come from TreeUtil.collectParents applied to the
            // collected entries.
            final File[] filesToRemove = (File[]) TreeUtil.collectParents(removeChangelists).toArray(new File[0]);
            changelistClient.doRemoveFromChangelist(filesToRemove, SVNDepth.EMPTY, null);

            // remove the processed entries from the map of entries to be processed
            for (final Iterator iterator = removeChangelists.iterator(); iterator.hasNext();) {
                changesByEntry.remove(iterator.next());
            }
        }

        // The change set's message is used as the changelist name for each group of entries.
        for (final Iterator iterator = addChangelists.keySet().iterator(); iterator.hasNext();) {
            final ChangeSet changeSet = (ChangeSet) iterator.next();
            final Set changeSetEntries = addChangelists.getValues(changeSet);

            final List files = TreeUtil.collectParents(changeSetEntries);
            changelistClient.doAddToChangelist((File[]) files.toArray(new File[files.size()]), SVNDepth.EMPTY,
                                               changeSet.getMessage(), null);
        }

        // iterate over all files which have an assigned change list and ensure that they are stored
        // in the changes model.
        synchronized (changeLists) {
            // Entries with a null changelist name and non-file entries are skipped; a non-file
            // entry is also logged. The first change set whose message equals the name wins, and a
            // new one is created when none matches.
            for (final Iterator it = changesByEntry.keySet().iterator(); it.hasNext();) {
                final VersionedNode versionedNode = (VersionedNode) it.next();
                final String changelistName = (String) changesByEntry.get(versionedNode);
                if (changelistName == null) {
                    continue;
                }

                if (!versionedNode.isFile()) {
                    log.warn("Entry " + versionedNode.getLocation() + " is no file.");
                    continue;
                }

                // we need to find the proper change set object for the given changelist.
                ChangeSet changeSet = null;

                for (final Iterator changeSetIterator = changeLists.getChangeSets().iterator(); changeSetIterator.hasNext();) {
                    final ChangeSet set = (ChangeSet) changeSetIterator.next();
                    if (set.getMessage().equals(changelistName)) {
                        changeSet = set;
                        break;
                    }
                }

                if (changeSet == null) {
                    changeSet = changeLists.createChangeSet(changelistName, false, true, false);
                }

                // Entries are assigned one at a time, each wrapped in a singleton set.
                changeLists.assignEntries(Collections.singleton(versionedNode), changeSet, false);
            }
        }
    }

    /**
     * When onlyCommittable is true, this keeps the entries that selectMatching would not keep for
     * the same input, except that entries which are neither ConflictEntry nor NodeInfo are kept by
     * both. When it is false, every entry is kept.
     */
    private static Set excludeMatching(final Set entriesToApply,
                                       final boolean onlyCommittable,
                                       final StatusFilter policy) {
        final Set result = new HashSet();

        for (VersionedNode node : (Set<VersionedNode>) entriesToApply) {
            if (onlyCommittable) {
                if ((node instanceof ConflictEntry && policy.isPrimaryStatus((ConflictEntry) node)) ||
                        (node instanceof NodeInfo && policy.isPrimaryNodeKind((NodeInfo) node))) {
                    continue;
                }
            }

            result.add(node);
        }

        return result;
    }

    /**
     * When onlyCommittable is false the result is always empty. Otherwise it keeps ConflictEntry
     * and NodeInfo entries the policy marks as primary, plus every entry of any other type.
     */
    private static Set selectMatching(final Set entries,
                                      final boolean onlyCommittable,
                                      final StatusFilter policy) {
        final Set affectedEntries = new HashSet();

        for (VersionedNode node : (Set<VersionedNode>) entries) {
            if (!onlyCommittable) {
                continue;
            }

            if (node instanceof ConflictEntry && !policy.isPrimaryStatus((ConflictEntry) node)) {
                continue;
            }

            if (node instanceof NodeInfo && !policy.isPrimaryNodeKind((NodeInfo) node)) {
                continue;
            }

            affectedEntries.add(node);
        }

        return affectedEntries;
    }

}
