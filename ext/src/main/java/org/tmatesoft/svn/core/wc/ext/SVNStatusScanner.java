/*
 * Computes Subversion working-copy status for one file or a whole directory tree and passes each
 * SVNStatus to a caller's handler, and optionally each node's local and base properties to a
 * properties handler. doStatusDirectory reports the root first, then either scans one level at
 * once or pushes directories onto the injected ISVNStatusScannerQueue and drains it until
 * removeFirst returns null, each scan adding its subdirectories for a later turn. Each scan sorts
 * the disk listing by name, reports unversioned items, then versioned entries from the admin area,
 * then handles subdirectories. Two maps live for one doStatusDirectory call: svn:externals
 * definitions keyed by absolute path, and a cache from directories to the nearest versioned root
 * whose ignore patterns decide whether an unversioned item is ignored. Admin areas are opened and
 * closed per directory on one SVNWCAccess that is closed when the call ends.
 */
package org.tmatesoft.svn.core.wc.ext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.logging.Level;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNDate;
import org.tmatesoft.svn.core.internal.util.SVNEncodingUtil;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.internal.wc.SVNExternal;
import org.tmatesoft.svn.core.internal.wc.SVNFileListUtil;
import org.tmatesoft.svn.core.internal.wc.SVNFileType;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.internal.wc.SVNStatusEditor;
import org.tmatesoft.svn.core.internal.wc.SVNTreeConflictUtil;
import org.tmatesoft.svn.core.internal.wc.admin.SVNAdminArea;
import org.tmatesoft.svn.core.internal.wc.admin.SVNEntry;
import org.tmatesoft.svn.core.internal.wc.admin.SVNVersionedProperties;
import org.tmatesoft.svn.core.internal.wc.admin.SVNWCAccess;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.SVNTreeConflictDescription;
import org.tmatesoft.svn.core.wc.SVNWCUtil;
import org.tmatesoft.svn.util.SVNDebugLog;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * Implements ISVNEventHandler so that it can be given to SVNWCAccess.newInstance(this);
 * cancellation checks and events are forwarded to an optional delegate set with setEventHandler.
 */
public class SVNStatusScanner implements ISVNEventHandler {
	
    /**
     * The drain loop in doStatusDirectory runs until removeFirst returns null, so it scans every
     * directory in this queue, including any added before the call.
     */
    private final ISVNStatusScannerQueue queue;
	/**
	 * May be null; getOptions then creates defaults on first use and keeps them.
	 */
	private ISVNOptions options;
	/**
	 * May be null, in which case checkCancelled never throws and events are dropped.
	 */
	private ISVNEventHandler eventHandler;

    public SVNStatusScanner(ISVNOptions options, ISVNStatusScannerQueue issq) {
        this.options = options;
        queue = issq;
    }

    public void setEventHandler(ISVNEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void checkCancelled() throws SVNCancelException {
        if (eventHandler != null) {
            eventHandler.checkCancelled();
        }
    }

    /**
     * The progress argument is not forwarded; the delegate always receives
     * ISVNEventHandler.UNKNOWN.
     */
    public void handleEvent(SVNEvent event, double progress) throws SVNException {
        if (eventHandler != null) {
            eventHandler.handleEvent(event, ISVNEventHandler.UNKNOWN);
        }
    }

    protected ISVNOptions getOptions() {
        // Created once with read-only defaults and reused by every later call on this scanner.
        if (this.options == null) {
            this.options = SVNWCUtil.createDefaultOptions(true);
        }
        return this.options;
    }
    
    /**
     * Regular files, and symlinks when reportAll is false, go through doStatusFile; everything
     * else, including symlinks when reportAll is true and paths that do not exist, is scanned as a
     * directory.
     */
    public void doStatus(File root, boolean reportAll, SVNDepth depth, ISVNStatusScannerOptions options, ISVNStatusHandler handler, ISVNPropertiesHandler propertiesHandler, ISVNPausable pausable) throws SVNException {
        SVNFileType fileType = SVNFileType.getType(root);
        if (fileType == SVNFileType.FILE || (fileType == SVNFileType.SYMLINK && !reportAll)) {
            doStatusFile(root, handler, propertiesHandler);
        } else {
            doStatusDirectory(root, depth, options, handler, propertiesHandler, pausable);
        }
    }

    /**
     * Gets the status of one file by scanning its parent at depth FILES and filtering both
     * callbacks to paths equal to the file under File.equals. A file with no parent produces no
     * callback at all. No pausable is passed, so this scan never pauses.
     */
    public void doStatusFile(final File file, final ISVNStatusHandler handler, final ISVNPropertiesHandler propertiesHandler) throws SVNException {
        File parent = file.getParentFile();
        if (parent == null) {
            return;
        }
        // Every flag of these scanner options is false except the last one; the wrappers drop
        // statuses and properties of the file's siblings.
        doStatusDirectory(parent, SVNDepth.FILES, new DefaultSVNStatusScannerOptions(false, false, false, false, false, false, true), new ISVNStatusHandler() {
            public void handleStatus(SVNStatus status) throws SVNException {
                if (status.getFile().equals(file)) {
                    handler.handleStatus(status);
                }
            }
        }, (propertiesHandler != null ? new ISVNPropertiesHandler() {
            public void handleProperties(File path, SVNProperties localProperties, SVNProperties reposProperties) throws SVNException {
                if (path.equals(file)) {
                    propertiesHandler.handleProperties(path, localProperties, reposProperties);
                }
            }
        } : null), null);
    }
    
    /**
     * Reports the root's own status, then scans its contents to the given depth. The externals map
     * and the unversioned-roots cache are fresh for each call and are shared by every scan below.
     * A root that is not a working-copy directory falls back to its parent's entry, or to an
     * unversioned scan.
     */
    public void doStatusDirectory(File root, SVNDepth depth, ISVNStatusScannerOptions options, ISVNStatusHandler handler, ISVNPropertiesHandler propertiesHandler, ISVNPausable pausable) throws SVNException {

        // Scanner options are required; the check fails before any admin area is opened.
        if (options == null) {
            throw new NullPointerException();
        }

        // Children found by listing this absolute path are absolute too, so map keys, cache keys
        // and File.equals comparisons all use one path form.
        File rootAbsolute = root.getAbsoluteFile();
        // Maps the absolute target File of each externals definition seen so far to its
        // SVNExternal.
        Map externals = new HashMap();
        // Maps a directory to its SVNStatusScannerUnversionedRoot, or to null when no versioned
        // root lies above it.
        Map unversionedRootsCache = new HashMap();
        SVNWCAccess wcAccess = SVNWCAccess.newInstance(this);
        wcAccess.setOptions(getOptions());
        // A set of the globally configured ignore patterns, empty when none are configured.
        Collection topOfTreeIgnores = getGlobalIgnores(getOptions());
        try {
            try {
                // Pausing happens before each admin area open, so a pausable can hold the scan
                // between directory reads.
                pause(pausable);
                SVNAdminArea dir = wcAccess.open(rootAbsolute, false, false, true, 0, Level.FINEST);
            	// 1) collect externals
                collectExternals(dir, true, externals, pausable);
                
                SVNEntry rootEntry = dir.getEntry(dir.getThisDirName(), false);
                // When the root is an external target that is not scheduled, this adds an
                // unversioned-style status before the versioned one reported next.
                reportExternalStatus(rootAbsolute, rootEntry, handler, topOfTreeIgnores, options, externals, unversionedRootsCache);
                
                SVNAdminArea parentArea = null;
                // The parent area is only wanted below the working-copy root; createStatus uses it
                // for the URL checks and for the parent's tree-conflict data.
                if (!wcAccess.isWCRoot(rootAbsolute)) {
                    parentArea = getParentArea(dir, rootAbsolute.getName());
                }
                
                // 1) report root dir status
                handler.handleStatus(createStatus(rootAbsolute, dir, rootEntry, parentArea, SVNNodeKind.DIR, null, false, true, false, false));
                // Properties are read while the area is still open; it is closed right after
                // because the later scans open it again themselves.
                reportPropertiesOfArea(propertiesHandler, rootAbsolute, dir, dir.getThisDirName());
                wcAccess.closeAdminArea(rootAbsolute);
                
                // 2) queue dir for recursive status
                if (isRecursiveDepth(depth)) {
                    // Recursive depths go through the queue; the true flag marks the directory as
                    // versioned for the drain loop.
                    queue.add(rootAbsolute, true, depth);
                } else {
                    // A null queue is safe here: at EMPTY the scan returns at once and at FILES it
                    // returns before the subdirectory loops that use the queue.
                    scanVersionedDirectory(rootAbsolute, handler, propertiesHandler, wcAccess, depth, options, topOfTreeIgnores, externals, null, pausable, unversionedRootsCache);
                }
            } catch (SVNException e) {
                // Closes whatever was opened before the failure so the fallback can open areas
                // afresh.
                wcAccess.closeAdminArea(rootAbsolute);
                // WC_NOT_DIRECTORY means the root has no admin area of its own; any other error is
                // rethrown at the end of this branch.
                if (e.getErrorMessage().getErrorCode() == SVNErrorCode.WC_NOT_DIRECTORY) {
                    // 1) scan parent and find this entry there
                    // a) if versioned in parent - report it from there.
                    // b) if not - report it as unversioned.
                    if (rootAbsolute.getParentFile() != null) {
                        // a)
                        try {
                            pause(pausable);
                            // Tries the parent, whose entries may still record the root as a
                            // versioned directory, for example when its admin area is gone from
                            // disk.
                            SVNAdminArea dir = wcAccess.open(rootAbsolute.getParentFile(), false, false, true, 0, Level.FINEST);
                            // Only the parent's own definitions are collected here, not those of
                            // further ancestors.
                            collectExternals(dir, false, externals, pausable);
                            SVNEntry rootEntry = dir.getEntry(rootAbsolute.getName(), false);
                            // When found, the parent area serves as both the entry's area and its
                            // parent, and the method returns without scanning the root's contents
                            // or draining the queue.
                            if (rootEntry != null && rootEntry.getKind() == SVNNodeKind.DIR) {
                                handler.handleStatus(createStatus(rootAbsolute, dir, rootEntry, dir, null, null, false, true, false, false));
                                return;
                            }
                        } catch (SVNException se) {
                            // not found in parent, handled as unversioned below
                        } finally {
                            wcAccess.closeAdminArea(rootAbsolute.getParentFile());
                        }
                    }

                    // b)
                    if (rootAbsolute.isDirectory()) {
                        // A null result means no versioned root was found above; such a directory
                        // is still scanned, unlike subdirectories found during a scan.
                        SVNStatus dirStatus = reportUnversioned(rootAbsolute, SVNNodeKind.DIR, null, false, null, topOfTreeIgnores, options, externals, handler, unversionedRootsCache);
                        // 2) unversioned root. if asked for recursive status - do scan root dir.
                        if (dirStatus == null || options.isDescend(dirStatus)) {
                            if (isRecursiveDepth(depth)) {
                                // False marks the directory as unversioned, so the drain loop
                                // scans it with scanDirectoryEntries.
                                queue.add(rootAbsolute, false, depth);
                            } else {
                                scanDirectoryEntries(rootAbsolute, wcAccess, depth, options, handler, propertiesHandler, topOfTreeIgnores, externals, null, pausable, unversionedRootsCache);
                            }
                        }
                    }
                } else {
                    throw e;
                }
            }

            // directory scan
            for (ISVNStatusScannerQueue.QueuedDirectory qdir = queue.removeFirst(); qdir != null; qdir = queue.removeFirst()) {
                if (qdir.isVersioned()) {
                    scanVersionedDirectory(qdir.getDirectory(), handler, propertiesHandler, wcAccess, qdir.getDepth(), options, topOfTreeIgnores, externals, queue, pausable, unversionedRootsCache);
                } else {
                    scanDirectoryEntries(qdir.getDirectory(), wcAccess, qdir.getDepth(), options, handler, propertiesHandler, topOfTreeIgnores, externals, queue, pausable, unversionedRootsCache);
                }
            }
        } finally {
            // Releases every admin area still held, including ancestor areas opened by
            // collectExternals and any left open by an exception.
            wcAccess.close();
        }
    }

    /**
     * A null pausable means no pausing; otherwise pause may block or throw to stop the scan.
     */
    private static void pause(ISVNPausable pausable) throws SVNException {
        if (pausable != null) {
            pausable.pause();
        }
    }

    // reports an external directory as unversioned unless it is scheduled for addition, deletion or replacement.
    private static void reportExternalStatus(File rootAbsolute, SVNEntry rootEntry, ISVNStatusHandler handler, Collection topOfTreeIgnores, ISVNStatusScannerOptions options, Map externals, Map unversionedRootsCache) throws SVNException {
        // if this is not external - return
        if (!externals.containsKey(rootAbsolute)) {
            return;
        }
        // status is different if external has been scheduled for addition/deletion/replacement
        if (rootEntry.isScheduledForAddition() || rootEntry.isScheduledForDeletion() || rootEntry.isScheduledForReplacement()) {
            return;
        }
        // no details on external.
        reportUnversioned(rootAbsolute, SVNNodeKind.DIR, null, false, null, topOfTreeIgnores, options, externals, handler, unversionedRootsCache);
        return;
    }

    /**
     * Scans a directory that has no admin area of its own. Files and other non-directories are
     * reported as unversioned; each subdirectory is opened as a working copy and, if that works,
     * reported with its versioned status and queued as versioned, otherwise reported as
     * unversioned and queued as unversioned. The queue is only touched at recursive depths.
     */
    private static void scanDirectoryEntries(File dir, SVNWCAccess wcAccess, SVNDepth depth, ISVNStatusScannerOptions options, ISVNStatusHandler handler, ISVNPropertiesHandler propertiesHandler, Collection topOfTreeIgnores, Map externals, ISVNStatusScannerQueue queue, ISVNPausable pausable, Map unversionedRootsCache) throws SVNException {
        Map physicalEntries = listChildren(dir);
        // The TreeMap sorts names by String order, which is case-sensitive; for example "B" is
        // reported before "a".
        Map orderedByNameEntries = new TreeMap(physicalEntries);
        Iterator names = orderedByNameEntries.keySet().iterator();
        while(names.hasNext()) {
        	wcAccess.checkCancelled();
            String name = (String) names.next();
            if (SVNFileUtil.getAdminDirectoryName().equals(name)) {
                continue;
            }
            // At EMPTY every name is skipped, but the loop still runs so cancellation is checked
            // for each name.
            if (depth == SVNDepth.EMPTY) {
                continue;
            }
            wcAccess.checkCancelled();
            File item = (File) orderedByNameEntries.get(name);
            SVNFileType itemType = SVNFileType.getType(item);
            if (itemType == SVNFileType.DIRECTORY) {
                // At FILES subdirectories are skipped entirely; they are not even reported as
                // unversioned.
                if (depth == SVNDepth.FILES) {
                    continue;
                }
                try {
                    pause(pausable);
                    // Plain unversioned directories fail here; the catch below decides from the
                    // error code whether that is expected.
                    SVNAdminArea itemDir = wcAccess.open(item, false, false, true, 0, Level.FINEST);
                    collectExternals(itemDir, false, externals, pausable);
                    
                    SVNEntry itemDirEntry = itemDir.getEntry(itemDir.getThisDirName(), false);

                    // 1) check if unversioned root is external. special case.
                    reportExternalStatus(item, itemDirEntry, handler, topOfTreeIgnores, options, externals, unversionedRootsCache);
                    
                    // 2) report this directory's status
                    SVNStatusEx status = createStatus(item, itemDir, itemDirEntry, null, SVNNodeKind.DIR, itemType, false, true, false, false);
                    if (externals.containsKey(item)) {
                        status.markExternal();
                    }
                    handler.handleStatus(status);
                    reportPropertiesOfArea(propertiesHandler, item, itemDir, itemDir.getThisDirName());
                    
                    // 3) if recursive - queue dir for scan
                    if (isRecursiveDepth(depth) && options.isDescend(status)) {
                        // With IMMEDIATES the child is queued at EMPTY, so it is reported but none
                        // of its contents are.
                        queue.add(item, true, getChildDepth(depth));
                    }
                } catch (SVNException e) {
                    // The scanner options decide which error codes mean "unversioned"; all others
                    // abort the scan.
                    if (options.isTreatAsUnversioned(e.getErrorMessage().getErrorCode())) {
                        SVNStatus status = reportUnversioned(item, SVNFileType.getNodeKind(itemType), itemType, false, null, topOfTreeIgnores, options, externals, handler, unversionedRootsCache);
                        // if unversioned dir then pass to next level
                        if (status != null && isRecursiveDepth(depth) && options.isDescend(status)) {
                            queue.add(item, false, getChildDepth(depth));
                        }
                    } else {
                        throw e;
                    }
                } finally {
                    // Runs on success and failure alike so that no child area stays open while its
                    // siblings are scanned.
                    wcAccess.closeAdminArea(item);
                }
            } else {
                // Files, symlinks and any other non-directory type are reported as unversioned
                // with no admin area.
                reportUnversioned(item, SVNFileType.getNodeKind(itemType), itemType, false, null, topOfTreeIgnores, options, externals, handler, unversionedRootsCache);
            }
        }
    }

    /**
     * Scans the contents of one versioned directory in steps: tree-conflict victims absent from
     * disk and entries, unversioned disk items, versioned entries, then subdirectories.
     * Unversioned subdirectories and versioned entries that are real directories are collected
     * during the name loops and handled only after this area is closed. At depth FILES they get no
     * status at all.
     */
    private static void scanVersionedDirectory(File versionedDirectory, ISVNStatusHandler handler, ISVNPropertiesHandler propertiesHandler, SVNWCAccess wcAccess, SVNDepth depth, ISVNStatusScannerOptions options, Collection topOfTreeIgnores, Map externals, ISVNStatusScannerQueue queue, ISVNPausable pausable, Map unversionedRootsCache) throws SVNException {
        if (depth == SVNDepth.EMPTY) {
            return;
        }
        // Not inside a try: if this open fails the exception propagates, and the area is released
        // only when doStatusDirectory closes its SVNWCAccess.
        SVNAdminArea adminArea = wcAccess.open(versionedDirectory, false, false, true, 0, Level.FINEST);
        SVNEntry rootEntry = adminArea.getEntry(adminArea.getThisDirName(), false);

        Map physicalEntries = listChildren(versionedDirectory);
        Map orderedByNameEntries = new TreeMap(physicalEntries);
        
        // 0) tree conflicts that are found on versioned roots unversioned in this wc are added first
        Map treeConflicts = SVNTreeConflictUtil.readTreeConflicts(versionedDirectory, rootEntry.getTreeConflictData());
        for (Iterator tcFiles = treeConflicts.keySet().iterator(); tcFiles.hasNext();) {
            File tcFile = (File) tcFiles.next();
            // Only victims that are neither on disk nor in the entries are reported here; others
            // get their status from the loops below. With nothing on disk the type is NONE, so the
            // status carries the tree conflict with contents status STATUS_NONE.
            if (!orderedByNameEntries.containsKey(tcFile.getName()) && adminArea.getEntry(tcFile.getName(), false) == null) {
                SVNFileType type = SVNFileType.getType(tcFile);
                reportUnversioned(tcFile, SVNFileType.getNodeKind(type), type, type == SVNFileType.SYMLINK, adminArea, topOfTreeIgnores, options, externals, handler, unversionedRootsCache);
            }
        }

        // 1) versioned dirs to scan
        Collection directoriesToScanInVersionedScan = new ArrayList();
        // 2) unversioned dirs to scan
        Collection directoriesToScanInUnversionedScan = new ArrayList();
        
        // 3) report unversioned items.
        for (Iterator names = orderedByNameEntries.keySet().iterator(); names.hasNext();) {
            wcAccess.checkCancelled();
            String name = (String) names.next();
            if (SVNFileUtil.getAdminDirectoryName().equals(name)) {
                continue;
            }
            // Any entry counts here, hidden ones included, so a hidden entry's disk item is not
            // reported as unversioned either.
            if (adminArea.getEntry(name, false) != null) {
                continue;
            }
            // report unversioned
            File file = (File) orderedByNameEntries.get(name);
            SVNFileType type = SVNFileType.getType(file);
            if (type == SVNFileType.DIRECTORY) {
                // Deferred so that all of this directory's files are reported before any
                // subdirectory is opened.
                directoriesToScanInUnversionedScan.add(file);
            } else {
                reportUnversioned(file, SVNFileType.getNodeKind(type), type, type == SVNFileType.SYMLINK, adminArea, topOfTreeIgnores, options, externals, handler, unversionedRootsCache);
            }
        }
        
        // 4) report versioned items.
        for (Iterator entries = adminArea.entries(true); entries.hasNext();) {
            SVNEntry entry = (SVNEntry) entries.next();
            String entryName = entry.getName();

            // process name conflict here
            if (SVNStatusEditor.isNameConflict(entry)) {
                // report name conflict
                SVNStatusEx status = new SVNStatusEx(entry.getSVNURL(), adminArea.getFile(entryName), entry.getKind(), SVNRevision.create(entry.getRevision()), SVNRevision.create(entry.getCommittedRevision()), SVNDate.parseDate(entry.getCommittedDate()), entry.getAuthor(), SVNStatusType.STATUS_NAME_CONFLICT, SVNStatusType.STATUS_NONE, SVNStatusType.STATUS_NONE, SVNStatusType.STATUS_NONE, false, entry.isCopied(), false, false, null, null, null, null, entry.getCopyFromURL(), SVNRevision.create(entry.getCopyFromRevision()), null, null, entry.asMap(), entry.getChangelistName(), adminArea.getFormatVersion(), null, SVNFileType.FILE, false, false, entry.getDepth(), false);
                status.setEntry(entry);
                handler.handleStatus(status);
                continue;
            }
            // The directory's own entry was already reported by whoever opened this area.
            if (adminArea.getThisDirName().equals(entryName)) {
                continue;
            }
            if (entry.isHidden()) {
                continue;
            }
            
            File file = (File) orderedByNameEntries.get(entryName);
            // An entry with nothing on disk is reported with kind NONE, which createStatus turns
            // into STATUS_MISSING unless the entry is deleted or incomplete.
            if (file == null) {
                file = new File(adminArea.getRoot(), entryName);
                // report missing
                SVNStatusEx status = createStatus(file, adminArea, entry, adminArea, SVNNodeKind.NONE, null, false, true, false, false);
                handler.handleStatus(status);
                reportPropertiesOfArea(propertiesHandler, file, adminArea, entryName);
                continue;
            }
            SVNFileType fileType = SVNFileType.getType(file);
            if (entry.isFile()) {
            	// The symlink flag is compared with svn:special in createStatus; a mismatch makes
            	// the file obstructed.
            	boolean special = fileType == SVNFileType.SYMLINK;
            	SVNStatusEx status = createStatus(file, adminArea, entry, adminArea, SVNFileType.getNodeKind(fileType), fileType, special, true, false, false);
                handler.handleStatus(status);
                reportPropertiesOfArea(propertiesHandler, file, adminArea, entryName);
                // if for some odd reason this is a dir, pass this dir on to normal scan.
                if (fileType == SVNFileType.DIRECTORY && options.isDescend(status)) {
                    directoriesToScanInUnversionedScan.add(file);
                }
            } else if (entry.isDirectory()) {
                // A directory entry that is a file or symlink on disk is reported here and its
                // contents are never scanned.
                if (fileType != SVNFileType.DIRECTORY) {
                    boolean special = (fileType == SVNFileType.SYMLINK);
                    // first report external status if versioned element is external
                    reportExternalStatus(file, entry, handler, topOfTreeIgnores, options, externals, unversionedRootsCache);
                	SVNStatusEx status = createStatus(file, adminArea, entry, adminArea, SVNFileType.getNodeKind(fileType), fileType, special, true, false, false);
                    handler.handleStatus(status);
                } else {
                    // Real directories are deferred to the subdirectory pass, which opens their
                    // own admin areas.
                    directoriesToScanInVersionedScan.add(file);
                }
            }
        }
        // Closed before the subdirectory passes, which open child areas on the same SVNWCAccess.
        wcAccess.closeAdminArea(versionedDirectory);
        
        // 5) scan dirs
        if (depth == SVNDepth.FILES) {
            return;
        }
        // versioned
        for (Iterator iter = directoriesToScanInVersionedScan.iterator(); iter.hasNext();) {
        	wcAccess.checkCancelled();
            File dir = (File) iter.next();
            try {
                pause(pausable);
                // 5.1) open dir admin area
                SVNAdminArea dirArea = wcAccess.open(dir, false, false, true, 0, Level.FINEST);
                SVNEntry dirEntry = dirArea.getEntry(dirArea.getThisDirName(), false);
                rootEntry = adminArea.getEntry(adminArea.getThisDirName(), false);

                // 5.2) report dir status
                reportExternalStatus(dir, dirEntry, handler, topOfTreeIgnores, options, externals, unversionedRootsCache);
                SVNStatusEx status = createStatus(dir, dirArea, dirEntry, adminArea, SVNNodeKind.DIR, SVNFileType.DIRECTORY, false, true, false, false);
                handler.handleStatus(status);

                // 5.3) collect dir externals and report properties
                collectExternals(dirArea, false, externals, pausable);
                reportPropertiesOfArea(propertiesHandler, dir, dirArea, dirArea.getThisDirName());

                // 5.4) scan recursively
                if (isRecursiveDepth(depth)) {
                    queue.add(dir, true, getChildDepth(depth));
                }
            } catch (SVNException e) {
                // The entry says directory but there is no admin area inside it, so it is reported
                // as unversioned.
                if (e.getErrorMessage().getErrorCode() == SVNErrorCode.WC_NOT_DIRECTORY) {
                    // unexpected. treat as unversioned
                    SVNStatus status = reportUnversioned(dir, SVNNodeKind.DIR, SVNFileType.DIRECTORY, false, null, topOfTreeIgnores, options, externals, handler, unversionedRootsCache);
                    // if asked for recursive unversioned scan - pass this a level down.
                    if (status != null && isRecursiveDepth(depth) && options.isDescend(status)) {
                        queue.add(dir, false, getChildDepth(depth));
                    }
                } else {
                    throw e;
                }
            } finally {
                wcAccess.closeAdminArea(dir);
            }
        }
        // unversioned dirs
        for (Iterator iter = directoriesToScanInUnversionedScan.iterator(); iter.hasNext();) {
        	wcAccess.checkCancelled();
            File dir = (File) iter.next();
            // Every unversioned subdirectory is first reported as unversioned from the parent's
            // point of view, even if it turns out to have its own admin area below.
            SVNStatus dirStatus = reportUnversioned(dir, SVNNodeKind.DIR, SVNFileType.DIRECTORY, false, null, topOfTreeIgnores, options, externals, handler, unversionedRootsCache);
            try {
                pause(pausable);
                // 1) open dir admin area, if any
                SVNAdminArea dirArea = wcAccess.open(dir, false, false, true, 0, Level.FINEST);
                collectExternals(dirArea, false, externals, pausable);
                SVNStatusEx status = createStatus(dir, dirArea, dirArea.getEntry(dirArea.getThisDirName(), false), null, SVNNodeKind.DIR, SVNFileType.DIRECTORY, false, true, false, false);
                handler.handleStatus(status);
                reportPropertiesOfArea(propertiesHandler, dir, dirArea, dirArea.getThisDirName());

                // 2) scan if needed
                if (isRecursiveDepth(depth)) {
                    boolean descend;
                    // If the parent's view marks it external or ignored, descent follows that
                    // status and requires a real directory; otherwise it follows the directory's
                    // own versioned status.
                    if (dirStatus.getContentsStatus() != SVNStatusType.STATUS_EXTERNAL && dirStatus.getContentsStatus() != SVNStatusType.STATUS_IGNORED) {
                        descend = options.isDescend(status);
                    } else {
                        descend = options.isDescend(dirStatus) && dir.isDirectory();
                    }
                    if (descend) {
                        queue.add(dir, true, getChildDepth(depth));
                    }
                }
            } catch (SVNException e) {
                // No admin area inside: it stays unversioned and may be queued for an unversioned
                // scan.
                if (e.getErrorMessage().getErrorCode() == SVNErrorCode.WC_NOT_DIRECTORY) {
                    // if asked for recursive unversioned scan - pass this a level down.
                    if (isRecursiveDepth(depth) && options.isDescend(dirStatus)) {
                        queue.add(dir, false, getChildDepth(depth));
                    }
                } else {
                    throw e;
                }
            } finally {
                wcAccess.closeAdminArea(dir);
            }
        }
    }

    /**
     * UNKNOWN is treated like INFINITY; EMPTY and FILES are not recursive.
     */
    private static boolean isRecursiveDepth(SVNDepth depth) {
        return depth == SVNDepth.IMMEDIATES || depth == SVNDepth.INFINITY || depth == SVNDepth.UNKNOWN;
    }
    
    /**
     * Depth passed to queued children: INFINITY and UNKNOWN carry on unchanged, any other depth
     * becomes EMPTY; for example IMMEDIATES gives EMPTY, so grandchildren are never reached.
     */
    private static SVNDepth getChildDepth(SVNDepth depth) {
        if (depth == SVNDepth.INFINITY || depth == SVNDepth.UNKNOWN) {
            return depth;
        }
        return SVNDepth.EMPTY;
    }
    /**
     * Reads this directory's svn:externals, parses it against the directory's absolute path and
     * resolves each definition against the directory's URL and repository root, putting it into
     * the map under its target File. A later definition of the same target replaces an earlier
     * one. Parse or resolve failures are logged and skipped instead of failing the scan. With
     * includeAllParents it recurses into each parent; those parent areas stay open in the
     * SVNWCAccess until closed elsewhere.
     */
    private static void collectExternals(SVNAdminArea dir, boolean includeAllParents, Map externals, ISVNPausable pausable) throws SVNException {
        String externalsValue = null;
        externalsValue = dir.getProperties(dir.getThisDirName()).getStringPropertyValue(SVNProperty.EXTERNALS);
        if (externalsValue != null) {
            try {
                SVNExternal[] exts = SVNExternal.parseExternals(dir.getRoot().getAbsolutePath(), externalsValue);
                for (int i = 0; i < exts.length; i++) {
                    File path = new File(dir.getRoot(), exts[i].getPath());
                    SVNEntry dirEntry = dir.getEntry(dir.getThisDirName(), false);
                    SVNURL url = dirEntry.getSVNURL();
                    SVNURL repositoryRoot = dirEntry.getRepositoryRootURL();
                    try {
                        // With no repository root recorded the definition is stored without
                        // resolving.
                        if (repositoryRoot != null) {
                            exts[i].resolveURL(repositoryRoot, url);
                        }
                    } catch (SVNException e) {
                        // ignore invalid externals
                        SVNDebugLog.getDefaultLog().logFine(SVNLogType.WC, e);
                        continue;
                    }
                    externals.put(path, exts[i]);
                }
            } catch (SVNException e) {
                // ignore unparsable externals definitions
                SVNDebugLog.getDefaultLog().logFine(SVNLogType.WC, e);
            }
        }
        // Checked before walking to the parent so a long ancestor chain can be cancelled.
        dir.getWCAccess().checkCancelled();
        if (includeAllParents) {
            try {
                pause(pausable);
                File parentFile = dir.getRoot().getParentFile();
                if (parentFile != null) {
                    // The walk ends at the filesystem root, or at the first parent that is not a
                    // working-copy directory (WC_NOT_DIRECTORY), which ends it quietly.
                    SVNAdminArea parent = dir.getWCAccess().open(parentFile, false, false, true, 0, Level.FINEST);
                    collectExternals(parent, includeAllParents, externals, pausable);
                }
            } catch (SVNException e) {
                if (e.getErrorMessage().getErrorCode() != SVNErrorCode.WC_NOT_DIRECTORY) {
                    throw e;
                }
            }
        }
    }

    /**
     * Reports one path as unversioned or ignored and returns that status. Ignore patterns come
     * from the nearest versioned root found through the cache; with no such root nothing is
     * reported and null is returned. Global ignores are only applied when the scanner options
     * allow it, and externals targets get their resolved URL and revision attached.
     */
    private static SVNStatus reportUnversioned(File file, SVNNodeKind kind, SVNFileType type, boolean symlink, SVNAdminArea dir, Collection topOfTreeIgnores, ISVNStatusScannerOptions options, Map externals, ISVNStatusHandler handler, Map unversionedRootsCache) throws SVNException {
        SVNStatusScannerUnversionedRoot root = getUnversionedRoot(file, unversionedRootsCache);
        if (root == null) {
            return null;
        }
        SVNStatusEx status = createStatus(file, dir, null, null, kind, type, symlink, true, 
                        SVNStatusEditor.isIgnored(root.getParentIgnorePatterns(), file),
                        options != null && options.applyGlobalIgnoresToUnversioned() ?
                                SVNStatusEditor.isIgnored(topOfTreeIgnores, file, getAnchorIgnorePath(topOfTreeIgnores, file, root.getAdminAreaRootPath())):
                                false);
        if (externals.containsKey(status.getFile())) {
            SVNExternal ext = (SVNExternal) externals.get(status.getFile());
            status.setExternalInfo(ext.getResolvedURL(), ext.getRevision().getNumber());
        }
        handler.handleStatus(status);
        return status;
    }

    /**
     * Finds the versioned root whose ignore patterns apply to an item and fills the cache along
     * the way. For a directory, its own root is cached for its children, but the result is
     * searched from its parent upward, so an item's patterns always come from the directory above
     * it. A cached null means no versioned root lies above.
     */
    private static SVNStatusScannerUnversionedRoot getUnversionedRoot(File file, Map cache) throws SVNException {
        // 1) move upper, searching for appropriate unversioned root, keep receiving parent ignores
        File topOfDir = file.isDirectory() ? file : file.getParentFile();
        if (topOfDir == null) {
            return null;
        }
        if (cache.containsKey(topOfDir)) {
            return (SVNStatusScannerUnversionedRoot) cache.get(topOfDir);
        }
        // Caching the directory's own root lets later lookups for its children hit the cache at
        // once.
        if (file.equals(topOfDir)) {
            SVNStatusScannerUnversionedRoot root = fetchUnversionedRoot(topOfDir);
            if (root != null) {
                cache.put(topOfDir, root);
            }
        }
        File topOfParent = file.getParentFile();
        SVNStatusScannerUnversionedRoot parentRoot = findWorkingCopyRoot(cache, topOfDir, topOfParent);
        File oldDir = topOfParent;
        // Caches the found root for every ancestor whose path is at least as long as the root's;
        // for a root at "/wc" and a file "/wc/a/b/x", "/wc/a/b", "/wc/a" and "/wc" are cached.
        // With no root, null is cached for every ancestor up to the filesystem root.
        for(oldDir = topOfParent; 
                oldDir != null && (parentRoot == null || oldDir.getAbsolutePath().length() >= parentRoot.getWcEnd().getAbsolutePath().length()); 
                oldDir = oldDir.getParentFile()) {
            cache.put(oldDir, parentRoot);
        }
        return parentRoot;
    }

    /**
     * Walks up from the parent, using cached roots where present and otherwise opening each
     * directory with fetchUnversionedRoot; the first root found ends the walk, and null is
     * returned when none is found.
     */
    private static SVNStatusScannerUnversionedRoot findWorkingCopyRoot(Map cache, File topOfDir, File topOfParent) throws SVNException {
        SVNStatusScannerUnversionedRoot parentRoot = null;
        for(File nextParent = topOfParent; nextParent != null; nextParent = nextParent.getParentFile()) {
            SVNStatusScannerUnversionedRoot tmpRoot = (SVNStatusScannerUnversionedRoot) cache.get(nextParent);
            if (tmpRoot != null) {
                if (tmpRoot.getWcEnd().equals(topOfDir)) {
                    nextParent = nextParent.getParentFile();
                } else {
                    parentRoot = tmpRoot;
                    break;
                }
            } else {
                parentRoot = fetchUnversionedRoot(nextParent);
                if (parentRoot != null) {
                    break;
                }
            }
        }
        return parentRoot;
    }

    /**
     * Builds a root only for a directory that opens as a working copy, using its own SVNWCAccess
     * without an event handler. Patterns come from its own svn:ignore alone, since an empty global
     * list is passed; any SVNException means "not versioned" and yields null.
     */
    private static SVNStatusScannerUnversionedRoot fetchUnversionedRoot(File file) throws SVNException {
        SVNWCAccess wcAccess = SVNWCAccess.newInstance(null);
        try {
            SVNAdminArea dir = wcAccess.open(file, false, false, true, 0, Level.FINEST);
            Collection parentPatterns = getIgnorePatterns(dir, Collections.EMPTY_LIST);
            
            File wcRoot = SVNWCUtil.getWorkingCopyRoot(dir.getRoot(), true);
            if (wcRoot == null) {
                return null;
            }
            // Separators become '/' so that getAnchorIgnorePath can compare it with other paths in
            // that form.
            String anchorPath = wcRoot.getAbsolutePath().replace(File.separatorChar, '/');
            return new SVNStatusScannerUnversionedRoot(file, parentPatterns, anchorPath);
        } catch (SVNException e) {
            // not a versioned directory
        } finally {
            wcAccess.closeAdminArea(file);
        }
        return null;
    }

    /**
     * Builds one SVNStatusEx from an entry and the disk state. With no entry the node is
     * unversioned and only the ignored flags count. Otherwise contents status is worked out in
     * order: obstruction of a directory, modifications, conflicts, scheduling, then incomplete,
     * missing, kind or svn:special mismatch; each later step can override an earlier one. URL
     * checks against the parent decide external or mismatched.
     */
    private static SVNStatusEx createStatus(File file, SVNAdminArea dir, SVNEntry entry, SVNAdminArea parentDir, SVNNodeKind kind, SVNFileType type, boolean special, boolean isRealPath, boolean isInherentlyIgnored, boolean isNonInherentlyIgnored) throws SVNException {
        // is versioned?
        boolean hasProperties = false;
        boolean propsModified = false;
        boolean contentsModified = false;
        boolean isLocked = false;
        boolean urlMismatched = false;
        boolean isExternal = false;
        boolean isSpecial = false;
        boolean textCheckFailed = false;
        // Either kind of ignore turns an unversioned item into STATUS_IGNORED below.
        boolean isIgnored = isInherentlyIgnored || isNonInherentlyIgnored;
        SVNStatusType wcContentsStatus = SVNStatusType.STATUS_NORMAL;
        SVNStatusType wcPropsStatus = SVNStatusType.STATUS_NONE;
        SVNStatusType wcMergeStatus = SVNStatusType.STATUS_NONE;
        SVNStatusType reposContentsStatus = SVNStatusType.STATUS_NONE;
        SVNLock remoteLock = null;

        // A null type means the disk is checked here.
        if (type == null) {
            type = SVNFileType.getType(file);
        }
        // When the kind must be derived, the special flag is recomputed from the disk type and the
        // caller's value is dropped; symlinks never count as special on Windows.
        if (kind == SVNNodeKind.UNKNOWN || kind == null) {
            kind = SVNFileType.getNodeKind(type);
            special = !SVNFileUtil.isWindows && type == SVNFileType.SYMLINK;
        }

        if (entry == null) {
            // The tree conflict for an unversioned item comes from the area of the directory
            // holding it, when one is given.
            SVNTreeConflictDescription treeConflict = dir != null ? dir.getTreeConflict(file.getName()) : null;
            // unversioned
            SVNStatusEx status = new SVNStatusEx(null, file, SVNNodeKind.NONE, SVNRevision.UNDEFINED,
                    SVNRevision.UNDEFINED, null, null, SVNStatusType.STATUS_NONE,
                    SVNStatusType.STATUS_NONE, SVNStatusType.STATUS_NONE,
                    SVNStatusType.STATUS_NONE, false, false, false, false, null, null, null, null,
                    null, SVNRevision.UNDEFINED, null, null, null, null, -1, treeConflict, type, false, isInherentlyIgnored, null, false);
            status.setRemoteStatus(SVNStatusType.STATUS_NONE, SVNStatusType.STATUS_NONE, null, SVNNodeKind.NONE);
            SVNStatusType contentsStatus = SVNStatusType.STATUS_NONE;
            // Nothing on disk gives STATUS_NONE, so a tree-conflict victim absent from disk is
            // neither unversioned nor ignored.
            if (type != SVNFileType.NONE) {
                contentsStatus = isIgnored ? SVNStatusType.STATUS_IGNORED : SVNStatusType.STATUS_UNVERSIONED;
            }
            status.setContentsStatus(contentsStatus);
            return status;
        }
        
        // A directory entry is obstructed when a directory exists but the access reports its admin
        // area as missing, or when something other than a directory is there; nothing at all is
        // handled later as missing.
        if (entry.getKind() == SVNNodeKind.DIR) {
            // dir obstructed by any other real object is obstructed.
            if (kind == SVNNodeKind.DIR) {
                if (dir.getWCAccess().isMissing(file)) {
                    wcContentsStatus = SVNStatusType.STATUS_OBSTRUCTED;
                }
            } else if (kind != SVNNodeKind.NONE) {
                wcContentsStatus = SVNStatusType.STATUS_OBSTRUCTED;
            }
        }
        
        SVNEntry parentEntry = parentDir != null ? parentDir.getEntry(parentDir.getThisDirName(), false) : null;
        // These checks need URLs on both the entry and its parent's entry; otherwise neither flag
        // is set.
        if (entry.getSVNURL() != null && parentEntry != null && parentEntry.getSVNURL() != null) {
            String lastPart = SVNPathUtil.tail(entry.getSVNURL().getURIEncodedPath());
            // An entry carrying an external file path is marked external and skips the name
            // checks.
            if (entry.getExternalFilePath() != null) {
                // The local name is URI-encoded before comparing; "my file" must match a last URL
                // segment "my%20file".
                isExternal = true;
            } else if (!SVNEncodingUtil.uriEncode(file.getName()).equals(lastPart)) {
                // url mismatch.
                urlMismatched = true;
            } else {
                /* Does the URL implied by PARENT_ENTRY intuitively match the URL
                   being asserted (in the form of this doppelganger) of BASENAME? */
                if (!entry.getSVNURL().removePathTail().equals(parentEntry.getSVNURL())) {
                    // url mismatch.
                    urlMismatched = true;
                }
            }
        }
        // An obstructed node keeps that status; properties, text and scheduling are not examined.
        if(wcContentsStatus != SVNStatusType.STATUS_OBSTRUCTED) {
            String name = entry.getName();
            if (dir != null && dir.hasProperties(name)) {
                wcPropsStatus = SVNStatusType.STATUS_NORMAL;
                hasProperties = true;
            }
            propsModified = dir != null && dir.hasPropModifications(name);
            if (hasProperties) {
                // svn:special is only looked up when the node has properties, and never on
                // Windows.
                isSpecial = !SVNFileUtil.isWindows && dir != null && dir.getProperties(name).getPropertyValue(SVNProperty.SPECIAL) != null;
            }
            // Text is only compared when symlink state on disk matches svn:special; if the
            // comparison throws, the status carries textCheckFailed instead of failing.
            if (entry.getKind() == SVNNodeKind.FILE && (special == isSpecial)) {
                try {
                    contentsModified = dir != null && dir.hasTextModifications(name, false);
                } catch (SVNException svne) {
                    textCheckFailed = true;
                }
            }
            if (contentsModified) {
                wcContentsStatus = SVNStatusType.STATUS_MODIFIED;
            }
            if (propsModified) {
                wcPropsStatus = SVNStatusType.STATUS_MODIFIED;
            }
            // Conflict marker files on the entry only lead to a check; the area confirms whether
            // the conflict still stands.
            if (entry.getPropRejectFile() != null || entry.getConflictOld() != null || entry.getConflictNew() != null || entry.getConflictWorking() != null) {
                if (dir != null && dir.hasTextConflict(name)) {
                    wcContentsStatus = SVNStatusType.STATUS_CONFLICTED;
                }
                if (dir != null && dir.hasPropConflict(name)) {
                    wcPropsStatus = SVNStatusType.STATUS_CONFLICTED;
                }
            }
            // Scheduling overrides modifications but not a conflict, with added ahead of replaced
            // ahead of deleted; property status is then cleared to STATUS_NONE.
            if (entry.isScheduledForAddition() && wcContentsStatus != SVNStatusType.STATUS_CONFLICTED) {
                wcContentsStatus = SVNStatusType.STATUS_ADDED;
                wcPropsStatus = SVNStatusType.STATUS_NONE;
            } else if (entry.isScheduledForReplacement() && wcContentsStatus != SVNStatusType.STATUS_CONFLICTED) {
                wcContentsStatus = SVNStatusType.STATUS_REPLACED;
                wcPropsStatus = SVNStatusType.STATUS_NONE;
            } else if (entry.isScheduledForDeletion() && wcContentsStatus != SVNStatusType.STATUS_CONFLICTED) {
                wcContentsStatus = SVNStatusType.STATUS_DELETED;
                wcPropsStatus = SVNStatusType.STATUS_NONE;
            }
            // Incomplete wins unless added or deleted. A file entry with a directory on disk
            // differs in kind and is obstructed; a missing node stays deleted if it was scheduled
            // for deletion.
            if (entry.isIncomplete() && wcContentsStatus != SVNStatusType.STATUS_DELETED && wcContentsStatus != SVNStatusType.STATUS_ADDED) {
                wcContentsStatus = SVNStatusType.STATUS_INCOMPLETE;
            } else if (kind == SVNNodeKind.NONE) {
                if (wcContentsStatus != SVNStatusType.STATUS_DELETED) {
                    wcContentsStatus = SVNStatusType.STATUS_MISSING;
                }
            } else if (kind != entry.getKind()) {
                wcContentsStatus = SVNStatusType.STATUS_OBSTRUCTED;
            } else if ((!isSpecial && special) || (isSpecial && !special)) {
                wcContentsStatus = SVNStatusType.STATUS_OBSTRUCTED;
            }
            // Locks are only checked when both the entry and the disk are directories.
            if (kind == SVNNodeKind.DIR && entry.getKind() == SVNNodeKind.DIR) {
                isLocked = dir.getWCAccess().isLocked(file);
            }
        }
        
        // Every call in this class passes isRealPath true, so this branch never returns null here.
        if (!isRealPath && (wcContentsStatus == SVNStatusType.STATUS_NONE || wcContentsStatus == SVNStatusType.STATUS_NORMAL) && (wcPropsStatus == SVNStatusType.STATUS_NONE || wcPropsStatus == SVNStatusType.STATUS_NORMAL) && !isLocked && !urlMismatched && !isExternal && (entry.getLockToken() == null) && remoteLock == null) {
            return null;
        }

        SVNLock localLock = null;
        if (entry.getLockToken() != null) {
            // A local lock is built from the token in the entry; its path is left null.
            localLock = new SVNLock(null, entry.getLockToken(), entry.getLockOwner(), entry.getLockComment(), SVNDate.parseDate(entry.getLockCreationDate()), null);
        }
        File conflictNew = dir != null ? dir.getFile(entry.getConflictNew()) : null;
        File conflictOld = dir != null ? dir.getFile(entry.getConflictOld()) : null;
        File conflictWorking = dir != null ? dir.getFile(entry.getConflictWorking()) : null;
        File prejfile = dir != null ? dir.getFile(entry.getPropRejectFile()) : null;
        // -1 stands in for the format when no area is given.
        int entryFormat = dir != null ? dir.getWorkingCopyFormatVersion() : -1;

        // get parent's tree conflict data
        SVNTreeConflictDescription treeConflict = parentDir != null ? parentDir.getTreeConflict(file.getName()) : null;

        SVNStatusEx status = new SVNStatusEx(entry.getSVNURL(), file, entry.getKind(),
                SVNRevision.create(entry.getRevision()),
                SVNRevision.create(entry.getCommittedRevision()),
                SVNDate.parseDate(entry.getCommittedDate()),
                entry.getAuthor(), wcContentsStatus, wcPropsStatus, wcMergeStatus, reposContentsStatus, isLocked, entry.isCopied(),
                urlMismatched, isExternal, conflictNew, conflictOld, conflictWorking, prejfile, entry.getCopyFromURL(), SVNRevision.create(entry.getCopyFromRevision()),
                remoteLock, localLock, entry.asMap(), entry.getChangelistName(), entryFormat, treeConflict, type, parentEntry == null, isInherentlyIgnored, entry.getDepth(), textCheckFailed);
        status.setEntry(entry);
        // Only the directory's own entry gets a copy of all entries in its area.
        if (dir != null && entry.getName().equals(dir.getThisDirName())) {
            status.setEntries(new HashMap(dir.getEntries()));
        }
        return status;
    }
    
    /**
     * Maps child names to Files; a null or empty listing gives the shared immutable empty map,
     * which callers only read.
     */
    private static Map listChildren(File file) {
        File[] files = SVNFileListUtil.listFiles(file);
        if (files != null && files.length > 0) {
            Map children = new HashMap();
            for (int i = 0; i < files.length; i++) {
                children.put(files[i].getName(), files[i]);
            }
            return children;
        }
        return Collections.EMPTY_MAP;
    }

    /**
     * Duplicates in the configured patterns collapse into one set entry.
     */
    private static Collection getGlobalIgnores(ISVNOptions options) {
        Collection collection = null;
        String[] patterns = options.getIgnorePatterns();
        for(int i = 0; i < patterns.length; i++) {
            if (collection == null) {
                collection = new HashSet();
            }
            collection.add(patterns[i]);
        }
        return collection == null ? Collections.EMPTY_SET : collection;
    }

    
    /**
     * Splits svn:ignore on CR and LF, dropping empty lines. When local patterns exist, the result
     * is their union with the global ones; otherwise the global collection itself is returned. For
     * example "*.o\r\nbuild" with global {"*.o"} gives {"build", "*.o"}.
     */
    private static Collection getIgnorePatterns(SVNAdminArea dir, Collection globalIgnores) throws SVNException {
        SVNVersionedProperties props = dir.getProperties(dir.getThisDirName());
        String ignores = props.getStringPropertyValue(SVNProperty.IGNORE);
        Collection patterns = null;
        if (ignores != null && !"".equals(ignores.trim())) {
            StringTokenizer tokens = new StringTokenizer(ignores, "\r\n"); //$NON-NLS-1$
            while (tokens.hasMoreTokens()) {
                String pattern = tokens.nextToken();
                if (!globalIgnores.contains(pattern)) {
                    if (patterns == null) {
                        patterns = new HashSet();
                    }
                    patterns.add(pattern);
                }
            }
        }
        if (patterns != null && !globalIgnores.isEmpty()) {
            patterns.addAll(globalIgnores);
        }
        return patterns == null ? globalIgnores : patterns;
    }
    
    /**
     * Looks up the parent area through the same SVNWCAccess and returns it only if it has an entry
     * with this name. Any SVNException, such as the parent not being available, yields null.
     */
    private static SVNAdminArea getParentArea(SVNAdminArea dir, String name) {
    	File parent = dir.getRoot().getParentFile();
        if (parent != null) {
        	try {
	        	SVNAdminArea parentDir = dir.getWCAccess().probeRetrieve(parent);
	            if (parentDir.getEntry(name, false) == null) {
	                return null;
	            }
	            return parentDir;
	        } catch (SVNException e) {
	            // parent is not available
	        }
        }
        return null;
    }
    /**
     * Base properties are loaded only when there are property modifications; otherwise only the
     * working set is read.
     */
    private static void reportPropertiesOfArea(ISVNPropertiesHandler eventPropertiesHandler, File file, SVNAdminArea dir, String name) throws SVNException {
        if (eventPropertiesHandler == null) {
            return;
        }
        SVNVersionedProperties versionedProperties = dir.getProperties(name);
        SVNVersionedProperties reposProperties = dir.hasPropModifications(name) ? dir.getBaseProperties(name) : null;
        reportPropertyChanges(eventPropertiesHandler, file, versionedProperties, reposProperties);
    }

    /**
     * With no base set and no working properties both maps passed are new and empty; with no base
     * set the same working map is passed twice; otherwise the base map and the working map are
     * passed. A null working set sends nothing.
     */
    private static void reportPropertyChanges(ISVNPropertiesHandler eventPropertiesHandler, File file, SVNVersionedProperties versionedProperties, SVNVersionedProperties reposProperties) throws SVNException {
        if (versionedProperties != null) {
            SVNProperties localProperties = versionedProperties.asMap();
            SVNProperties serverProperties = null;
            if (reposProperties == null && localProperties.isEmpty()) {
                serverProperties = new SVNProperties();
                localProperties = new SVNProperties();
            } else if (reposProperties == null) {
                // the same
                serverProperties = localProperties;
            } else {
                // report real props
                serverProperties = reposProperties.asMap();
            }
            eventPropertiesHandler.handleProperties(file, serverProperties, localProperties);
        }
    }

    /**
     * Only when some global pattern starts with "/" is a path worked out: the item's path below
     * the working-copy root, with a leading "/". For a root "/home/u/wc" and item
     * "/home/u/wc/build" this gives "/build". It is null otherwise, or when the item is not below
     * the root.
     */
    private static String getAnchorIgnorePath(Collection globalIgnores, File dir, String anchorPath) {
        // check for ^/ patterns
        boolean hasTopOfWcIgnores = false;
        for (Iterator patterns = globalIgnores.iterator(); patterns.hasNext();) {
            String pattern = (String) patterns.next();
            if (pattern.startsWith("/")) { //$NON-NLS-1$
                hasTopOfWcIgnores = true;
                break;
            }
        }
        if (!hasTopOfWcIgnores) {
            return null; 
        }
        String name = null;
        if (anchorPath != null) {
            name = SVNPathUtil.getPathAsChild(anchorPath, dir.getAbsolutePath().replace(File.separatorChar, '/'));
            if (name != null && !name.startsWith("/")) { //$NON-NLS-1$
                name = '/' + name;
            }
        }
        return name;
    }
}
