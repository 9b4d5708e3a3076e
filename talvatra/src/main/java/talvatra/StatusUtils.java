/*
 * Static helpers around working-copy status. They check whether a path is versioned, map a status
 * to a NodeKind2, collect scanned statuses under a path, and find the repository location a path
 * belongs to. Most go through a StatusLookup or the scanner, while isVersioned reads the
 * administrative area directly.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.internal.wc.admin.SVNAdminArea;
import org.tmatesoft.svn.core.internal.wc.admin.SVNWCAccess;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;

public final class StatusUtils {

    /**
     * Relative path of the entries file inside the administrative directory, with the directory
     * name taken from SVNFileUtil.
     */
    public static final String ENTRIES_PATH =
            SVNFileUtil.getAdminDirectoryName() + "/entries";

    public static boolean isVersioned(PatchTarget path) {

        File file = path.getFile();

        SVNWCAccess access = SVNWCAccess.newInstance(null);

        try {

            SVNAdminArea area = access.probeOpen(file, false, 0);

            // The directory's own entry must exist before the file's entry is checked; any
            // SVNException counts as unversioned.
            if (area.getEntry(area.getThisDirName(), false) == null) {
                return false;
            }

            return area.getEntry(file.getName(), false) != null;

        } catch (SVNException e) {
            return false;

        } finally {
            try {
                // Errors on close are swallowed so they cannot replace the result.
                access.close();
            } catch (SVNException e) {/**/}
        }
    }

    public static NodeKind2 fetchStatus(PatchTarget target, StatusLookup status) {

        SVNStatusEx entry = status.status(target.getFile());

        // No status for the file gives null rather than a kind.
        return entry != null ? NodeKind2.fromStatus(entry) : null;
    }

    public static Collection collectStatuses(PatchTarget executionTarget, RepoPath targetPath,
                                             ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag,
                                             boolean descendTree, ValueSource shell, Entries entries) {

        PathNode relPath = PatchTarget.relativePath(targetPath, executionTarget);
        // The target path must lie under the execution target; otherwise the precondition fails.
        Preconditions.assertTrue(relPath != null);

        LocalTree localTree = LocalTree.create(clientFactory, shell);
        ChangeSet2 changeSet = new ChangeSet2();
        changeSet.onPathUpdated(targetPath, Boolean.TRUE);

        File workingCopy = executionTarget.getFile();
        RootNode workingTree = RootNode.of(new NodeSource(), new PathUtils(workingCopy, null));
        workingTree = localTree.scanNode(workingTree, entries, changeSet,
                new ForwardingLogger(settings), cancelFlag, descendTree);

        Collection allStatuses = new ArrayList();

        NodeInfo currentNode = TreeUtil.findNodeByKey(workingTree, relPath);
        // A path the scan did not produce yields an empty list.
        if (currentNode == null) {
            return Collections.emptyList();
        }

        Session treeMap = workingTree.getTree();
        try {
            // Always descends here; descendTree only affects how deep the scan above goes.
            collectNodes(currentNode, allStatuses, true, treeMap);
        } finally {
            // The tree session is disposed even if collecting throws.
            treeMap.dispose();
        }

        return allStatuses;
    }

    /**
     * The repository URL of the path, as findRepositoryUrl resolves it; the scanner's lookups may
     * fail with an SVNException.
     */
    public static RepositoryLocation resolveLocation(PatchTarget path, SVNStatusScanner scanner) throws SVNException {
        return findRepositoryUrl(path, scanner);
    }

    public static RepositoryLocation findRepositoryUrl(PatchTarget topPath, SVNStatusScanner scanner) {

        PatchTarget path = topPath;
        // One lookup serves both walks, so its cache reuses statuses already scanned for siblings
        // and parents.
        StatusLookup status = new StatusLookup(scanner);

        SVNURL url = null;
        // Climbs from the given path until some ancestor's status carries a URL.
        while (path != null) {

            SVNStatus fs = status.status(path.getFile());

            if (fs != null && fs.getURL() != null) {
                url = fs.getURL();
                break;
            }

            path = path.getParent(false);
        }

        // Example: if neither the path nor any ancestor up to the root has a URL, url stays null
        // and the method throws ClientException.
        if (url == null || path == null) {
            throw new ClientException(topPath.getFile() + " is not versioned.");
        }

        // Walk up as long as the parent directory still matches the location.
        RepositoryLocation location = RepositoryLocation.of(url);
        while (path != null) {

            // Reaching the root ends the climb with the location found so far.
            if (path.isRoot()) {
                return location;
            }

            PatchTarget parent = path.getParent(true);

            SVNStatus fs = status.status(parent.getFile());
            RepositoryLocation parentLoc = fs != null && fs.getURL() != null ? RepositoryLocation.of(fs.getURL()) : null;

            // A parent without a URL, or with a different location, ends the climb.
            if (parentLoc == null || !parentLoc.equals(location.getUrl())) {
                break;
            }

            path = parent;
            location = parentLoc;
        }

        return location;
    }

    public static boolean isVersionedFile(File file, SVNStatusScanner scanner) throws SVNException {

        // Directories and missing paths are never reported as versioned.
        if (!file.isFile()) {
            return false;
        }

        File parent = file.getParentFile();
        Preconditions.assertNotNull(parent);

        // With rename tracking disabled the answer is always false, even for versioned files.
        if (!RenameTracker.isEnabled()) {
            return false;
        }

        RenameTracker candidates = new RenameTracker();
        StatusEntryFactory entries = PathContext.create(parent, (String) null);

        scanner.doStatusFile(file,
                new StatusCollectingHandler(
                        entries,
                        candidates),
                null);

        Iterator paths = candidates.getAddedFiles().iterator();
        while (paths.hasNext()) {

            PatchTarget maybeCopy = (PatchTarget) paths.next();

            // Names compare ignoring case, so an added foo.txt matches a file named Foo.txt.
            if (maybeCopy.getName().equalsIgnoreCase(file.getName())) {
                return true;
            }
        }

        return false;
    }

    private static void collectNodes(NodeInfo rootNode, Collection collector,
                                     boolean descendTree, Session treeMap) {

        // Adds the node's own statuses before recursing depth first, so a parent's statuses
        // precede those of its subtree.
        collector.addAll(treeMap.getStatuses(rootNode));

        if (descendTree) {

            Iterator childNodes = treeMap.getChildren(rootNode).iterator();

            while (childNodes.hasNext()) {
                collectNodes((NodeInfo) childNodes.next(), collector, descendTree, treeMap);
            }
        }
    }
}
