/*
 * Walks working-copy status entries one at a time and sorts each into a commit item: committable
 * changes, unversioned additions, missing deletions, or uncommittable entries with a reason. Along
 * the way it records locked, switched, deleted-directory and, when asked, pending-directory paths,
 * and it reports progress once for each new parent directory. Conflict artifact files are kept out
 * of the result whether they come before or after their conflicted file. getItems must be called
 * after the walk, because it first merges move pairs into one item each.
 */
package talvatra;

import lombok.SneakyThrows;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.internal.wc.IOExceptionWrapper;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.internal.wc.admin.SVNAdminArea;
import org.tmatesoft.svn.core.internal.wc.admin.SVNTranslator;
import org.tmatesoft.svn.core.internal.wc.admin.SVNVersionedProperties;
import org.tmatesoft.svn.core.internal.wc.admin.SVNWCAccess;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

final class CommitStatusCollector extends StatusHandler
{
    /**
     * Result set; entries are looked up and removed by location as well as by identity.
     */
    private final CommitItemSet items;
    private final Set deletedPaths;
    /**
     * Directories for which no live child has been seen yet, kept only when trackPending is on.
     */
    private final Set pendingPaths;
    /**
     * Directories reported as unversioned, so that a later versioned report for the same path can
     * withdraw the item.
     */
    private final Set addedDirs;
    private final Set visitedPaths;
    private final Set lockedPaths;
    private final Set switchedPaths;
    /**
     * Conflict artifact files (new, old and working versions); any entry for one of these is
     * ignored.
     */
    private final Set conflictedPaths;
    private final RenameTracker moveResolver;
    private final boolean reportUnversioned;
    private final boolean reportMissing;
    private final boolean reportLocked;
    private final boolean trackPending;
    private final StatusEntryFactory tree;
    private final boolean skipChangelists;
    private final ExecutionSettings listener;
    /**
     * Parent of the previous entry, so a progress message goes out only when the directory
     * changes.
     */
    private RepoPath lastDirectory;

    public CommitStatusCollector(StatusEntryFactory tree, boolean reportUnversioned, boolean reportMissing, boolean reportLocked, boolean trackPending, boolean skipChangelists, RenameTracker moveResolver, ExecutionSettings listener) {
        super(tree);
        items = new CommitItemSet();
        deletedPaths = new HashSet();
        pendingPaths = new HashSet();
        addedDirs = new HashSet();
        visitedPaths = new HashSet();
        lockedPaths = new HashSet();
        switchedPaths = new HashSet();
        conflictedPaths = new HashSet();

        this.skipChangelists = skipChangelists;
        this.listener = listener;
        this.reportUnversioned = reportUnversioned;
        this.reportMissing = reportMissing;
        this.reportLocked = reportLocked;
        this.trackPending = trackPending;
        this.moveResolver = moveResolver;
        this.tree = tree;
    }

    @Override
    public void handleEntry(LocationEntry2 entry, SVNStatusEx status) {
        // Artifacts of an earlier conflict are skipped before anything else, including progress
        // reporting.
        if(conflictedPaths.contains(entry.getLocation())) {
            return;
        }
        SVNStatusType contentsStatus = status.getContentsStatus();
        PropertyStatus propStatus = PropertyStatus.fromStatusType(status.getPropertiesStatus());
        
        // An external is treated as normal, so only its property changes can produce an item.
        if(contentsStatus == SVNStatusType.STATUS_EXTERNAL) {
            contentsStatus = SVNStatusType.STATUS_NORMAL;
        }
        
        // The changelist skip comes before the progress report, so a directory holding only
        // changelist entries is never announced.
        if(status.getChangelistName() != null && skipChangelists) {
            return;
        }
        RepoPath parent = entry.getLocation().getParent(false);
        if(parent != null && !CompareUtils.equalsNullSafe(lastDirectory, parent)) {
            listener.report(Messages2.format("Scanning " + parent.getDisplayName()));
            lastDirectory = parent;
        }
        // a directory reported as unversioned before is now known to be versioned
        if(entry.isDirectory() && addedDirs.contains(entry.getLocation()) && contentsStatus != SVNStatusType.STATUS_UNVERSIONED && contentsStatus != SVNStatusType.STATUS_IGNORED) {
            // Every UnversionedItem for this location is withdrawn, and the entry is then not
            // classified, so it also skips lock, switch and pending tracking.
            for(ChangeAction action : (Iterable<ChangeAction>) items) {
                if(action instanceof UnversionedItem && action.getNode().getLocation().equals(entry.getLocation())) {
                    items.removeIfSame(action);
                }
            }
            return;
        }
        // The EOL check runs only for added, modified or replaced entries. On a failed check the
        // entry becomes uncommittable and bypasses the whole else branch, lock, switch and pending
        // tracking included.
        if((contentsStatus == SVNStatusType.STATUS_ADDED || contentsStatus == SVNStatusType.STATUS_MODIFIED || contentsStatus == SVNStatusType.STATUS_REPLACED) && hasInconsistentEol(status.getFile())) {
            items.put(new UncommittableItem(entry, "Inconsistent EOL-Style", NodeStatus3.obstructed));
        }
        else {
            // Records whether this entry produced an item; the lock rule below depends on it.
            boolean reported = false;
            // A tree conflict wins over any contents status.
            if(status.getTreeConflict() != null) {
                items.put(new UncommittableItem(entry, "Tree Conflict", NodeStatus3.conflict));
                reported = true;
            }
            else if(contentsStatus == SVNStatusType.STATUS_ADDED) {
                // An added entry with a copy source counts as COPIED, otherwise as ADDED.
                if(status.getCopyFromURL() != null) {
                    items.put(new CommittableChange(entry, ChangeKind.COPIED));
                    reported = true;
                }
                else {
                    items.put(new CommittableChange(entry, ChangeKind.ADDED));
                    reported = true;
                }
            }
            else if(contentsStatus == SVNStatusType.STATUS_DELETED) {
                if(entry.isDirectory()) {
                    deletedPaths.add(entry.getLocation());
                }
                items.put(new CommittableChange(entry, ChangeKind.REMOVED));
                reported = true;
            }
            else if(contentsStatus == SVNStatusType.STATUS_MISSING) {
                // Without reportMissing, a missing entry yields no item.
                if(reportMissing) {
                    items.put(new DeleteMissingItem(entry));
                    reported = true;
                }
            }
            else if(contentsStatus == SVNStatusType.STATUS_MODIFIED) {
                // The kind tells whether properties changed as well as content.
                if(propStatus == PropertyStatus.unchanged) {
                    items.put(new CommittableChange(entry, ChangeKind.MODIFIED_CONTENT));
                }
                else {
                    items.put(new CommittableChange(entry, ChangeKind.MODIFIED_CONTENT_PROPERTIES));
                }
                reported = true;
            }
            else if(contentsStatus == SVNStatusType.STATUS_NORMAL) {
                // A normal entry with unchanged properties produces no item.
                if(propStatus != PropertyStatus.unchanged) {
                    items.put(new CommittableChange(entry, ChangeKind.MODIFIED_PROPERTIES));
                    reported = true;
                }
            }
            else if(contentsStatus == SVNStatusType.STATUS_REPLACED) {
                items.put(new CommittableChange(entry, ChangeKind.REPLACED));
                reported = true;
            }
            else if(contentsStatus == SVNStatusType.STATUS_UNVERSIONED) {
                if(reportUnversioned) {
                    items.put(new UnversionedItem(entry));
                    if(entry.isDirectory()) {
                        addedDirs.add(entry.getLocation());
                    }
                    reported = true;
                }
            }
            else if(contentsStatus == SVNStatusType.STATUS_CONFLICTED) {
                // Artifacts already collected are removed by location now, and later ones are
                // caught by the check at the top. If the working file was seen before the
                // conflicted file, it is dropped here; if it comes later, it is skipped on
                // arrival.
                items.put(new UncommittableItem(entry, "Conflict", NodeStatus3.conflict));
                Set paths = conflictPaths(status, tree);
                conflictedPaths.addAll(paths);
                for(RepoPath conflictPath : (Set<RepoPath>) paths) {
                    items.removeKey(conflictPath);
                }
                reported = true;
            }
            else if(contentsStatus == SVNStatusType.STATUS_OBSTRUCTED) {
                items.put(new UncommittableItem(entry, "Obstructed", NodeStatus3.obstructed));
                reported = true;
            }
            else if(contentsStatus == SVNStatusType.STATUS_NONE) {
                items.put(new UncommittableItem(entry, "Phantom", NodeStatus3.phantom));
                reported = true;
            }
            else if(status.isContentInaccessible()) {
                items.put(new UncommittableItem(entry, "Content inaccessible", NodeStatus3.inaccessible));
                reported = true;
            }
            // A local lock on a file is recorded when locks are reported, or when the file
            // produced an item anyway.
            if(entry.isFile() && status.getLocalLock() != null && (reportLocked || reported)) {
                lockedPaths.add(entry.getLocation());
            }
            if(status.isSwitched()) {
                switchedPaths.add(entry.getLocation());
            }
            // A directory stays pending until a child that is neither deleted nor missing shows
            // up. For example, visiting D adds it to pending, and visiting D/f then marks D
            // visited and removes it. A directory whose child came first never becomes pending.
            if(trackPending) {
                if(parent != null && contentsStatus != SVNStatusType.STATUS_DELETED && contentsStatus != SVNStatusType.STATUS_MISSING) {
                    visitedPaths.add(parent);
                    pendingPaths.remove(parent);
                }
                if(entry.isDirectory() && !visitedPaths.contains(entry.getLocation())) {
                    pendingPaths.add(entry.getLocation());
                }
            }
        }
    }
    
    /**
     * All four getters return views, so they show paths added by later entries.
     */
    public Set getLockedPaths() {
        return Collections.unmodifiableSet(lockedPaths);
    }
    
    public Set getSwitchedPaths() {
        return Collections.unmodifiableSet(switchedPaths);
    }
    
    public Set getDeletedPaths() {
        return Collections.unmodifiableSet(deletedPaths);
    }
    
    public Set getPendingPaths() {
        return Collections.unmodifiableSet(pendingPaths);
    }
    
    /**
     * Runs the move merge on every call, so it should come once the walk is finished.
     */
    public CommitItemSet getItems() {
        collectMoves();
        return items;
    }
    
    /**
     * Each file action whose path the move resolver maps to both a from and a to path is removed.
     * One CaseChangeAction at the from path replaces each distinct pair, so two entries resolving
     * to the same pair yield a single item.
     */
    private void collectMoves() {
        Set seen = new HashSet();
        for(ChangeAction action : (Iterable<ChangeAction>) items) {
            LocationEntry2 entry = action.getNode();
            if(!entry.isFile()) {
                continue;
            }
            RepoPath from = moveResolver.getFrom(entry.getLocation());
            RepoPath to = moveResolver.getTo(entry.getLocation());
            if(from == null || to == null) {
                continue;
            }
            items.removeIfSame(action);
            if(!seen.contains(from) && !seen.contains(to)) {
                seen.add(from);
                seen.add(to);
                items.put(new CaseChangeAction(LocationEntry2.of(from, entry.isDirectory())));
            }
        }
    }
    
    /**
     * Gathers the locations of the three conflict files of a status; a file the factory cannot map
     * is left out.
     */
    private static Set conflictPaths(SVNStatusEx status, StatusEntryFactory factory) {
        Set set = new HashSet();
        LocationEntry2 newEntry = factory.createAlternate(status.getConflictNewFile(), SVNNodeKind.FILE);
        if(newEntry != null) {
            set.add(newEntry.getLocation());
        }
        LocationEntry2 oldEntry = factory.createAlternate(status.getConflictOldFile(), SVNNodeKind.FILE);
        if(oldEntry != null) {
            set.add(oldEntry.getLocation());
        }
        LocationEntry2 wrkEntry = factory.createAlternate(status.getConflictWrkFile(), SVNNodeKind.FILE);
        if(wrkEntry != null) {
            set.add(wrkEntry.getLocation());
        }
        return set;
    }

    @SneakyThrows
    private static boolean hasInconsistentEol(File file) {
        if( !file.isFile() )
            return false;

        SVNWCAccess access = SVNWCAccess.newInstance(null);
        try
        {
            // Opens only the file's own directory, without a write lock.
            SVNAdminArea adminArea = access.open(file.getParentFile(), false, 0);
            SVNVersionedProperties properties = adminArea.getProperties(file.getName());
            boolean binaryMimeType = SVNProperty.isBinaryMimeType(properties.getStringPropertyValue( "svn:mime-type"));
            boolean noEolStyle = Strings.normalize(properties.getStringPropertyValue( "svn:eol-style")) == null;
            if( binaryMimeType || noEolStyle )
                return false;

            // All versioned properties are serialized so the translator sees the same settings as
            // the working copy.
            List list = new ArrayList();
            SVNProperties propertyMap = properties.asMap();
            @SuppressWarnings({"unchecked"})
            Set<String> strings = new HashSet<String>(propertyMap.nameSet());
            for( String name : strings )
                list.add(SvnProperty.create(name, propertyMap.getSVNPropertyValue(name)));

            String serialized = PropertyWriter.write(list);

            // translating the file content fails if its line endings are inconsistent
            OutputStream translatingOutputStream = SVNTranslator.getTranslatingOutputStream(SVNFileUtil.DUMMY_OUT, serialized, new byte[0], false, null, false);
            try
            {
                try
                {
                    FileInputStream stream = new FileInputStream(file);
                    try
                    {
                        SVNTranslator.copy(stream, translatingOutputStream);
                    }
                    finally
                    {
                        stream.close();
                    }
                }
                finally
                {
                    translatingOutputStream.close();
                }
            }
            catch( IOException e )
            {
                // The translator reports the EOL problem wrapped in IOExceptionWrapper, and only
                // that error code yields true. Any other IO failure is rethrown as
                // ClientException.
                if( e instanceof IOExceptionWrapper ) {
                    SVNException originalException = ((IOExceptionWrapper) e).getOriginalException();
                    if( originalException != null && originalException.getErrorMessage() != null && originalException.getErrorMessage().getErrorCode() == SVNErrorCode.IO_INCONSISTENT_EOL )
                        return true;
                }

                throw new ClientException(e);
            }

            return false;
        }
        finally
        {
            // Runs on every path out, early returns and exceptions included.
            access.close();
        }
    }
}
