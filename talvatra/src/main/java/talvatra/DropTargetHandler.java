/*
 * Handles drag and drop in the browser tree and the file table. A dragged project directory or a
 * list of ConflictEntry rows may be dropped on a directory node or on a change-set group. The
 * canDrop methods check node kind, a shared working-copy root and a matching repository root. drop
 * then either opens a copy/move menu for a directory target or assigns the nodes to the group's
 * change set. One instance serves as filter and handler for all three installers.
 */
package talvatra;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreePath;

import org.tmatesoft.svn.core.SVNException;

final class DropTargetHandler implements ChangeFilter, TreePathFilter, TreeDropHandler2 {
    public static void install(BrowserTree tree, FileTable table, Context actions) {
        Preconditions.checkNotNull(tree);
        Preconditions.checkNotNull(table);
        Preconditions.checkNotNull(actions);
        DropTargetHandler context = new DropTargetHandler(tree, actions);
        // One handler instance is shared by all three installs; the table additionally gets the
        // link action.
        TreeDragSource.install(tree, DnDConstants.ACTION_COPY_OR_MOVE, context);
        RowFilterInstaller.install(table, DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK, context);
        ItemTreeDropSupport.install(tree, context);
    }

    private final BrowserTree tree;
    final Context actions;
    /**
     * Status filter used only to vet entries dropped on a change-set group.
     */
    private final StatusFilter dropChecker;

    private DropTargetHandler(BrowserTree tree, Context actions) {
        this.tree = Preconditions.checkNotNull(tree);
        this.actions = Preconditions.checkNotNull(actions);
        this.dropChecker = new StatusFilter();
    }

    /**
     * Only directory nodes without a tree conflict pass. Paths whose last component is not a
     * project directory give null and are refused.
     */
    public boolean accept(TreePath path) {
        NodeInfo node = DropTargetHandler.getStatusNode(path);
        if (node == null || node.hasTreeConflict()) {
            return false;
        }
        return node.getKind() == NodeKind2.DIRECTORY;
    }

    public int getSourceActions() {
        return 0;
    }

    /**
     * Every element must be a ConflictEntry, or nothing is added and false is returned; the first
     * loop checks them all before any list is built. Each entry's working-copy File goes into the
     * Java file-list flavor.
     */
    public boolean addFileListFlavor(List files, Map transferable) {
        for (Iterator I = files.iterator(); I.hasNext();) {
            if (!(I.next() instanceof ConflictEntry)) {
                return false;
            }
        }

        List fileList = new ArrayList(files.size());
        for (Iterator I = files.iterator(); I.hasNext();) {
            ConflictEntry entry = (ConflictEntry) I.next();
            fileList.add(entry.getLocation().getFile());
        }

        transferable.put(DataFlavor.javaFileListFlavor, fileList);
        return true;
    }

    /**
     * The dragged node must be a TreeNode4 wrapping a ProjectDirectory, and the copy flag is not
     * used. A directory target checks working-copy and repository roots. A change-set group checks
     * membership and roots. Anything else is refused.
     */
    public boolean canDropOnPath(TreePath from, TreePath to, boolean copy) {
        Object sourceObj = from.getLastPathComponent();
        if (!(sourceObj instanceof TreeNode4)) {
            return false;
        }
        sourceObj = ((TreeNode4) sourceObj).getUserObject();
        if (!(sourceObj instanceof ProjectDirectory)) {
            return false;
        }

        ProjectNode statusNode = DropTargetHandler.getTargetOf(to);
        if (statusNode instanceof ProjectDirectory) {
            return canDropNodeOn(from, ((ProjectDirectory) statusNode).getEntry());
        } else if (statusNode instanceof ChangeSetGroup) {
            return canDropOnGroup(from, (ChangeSetGroup) statusNode);
        }

        return false;
    }

    /**
     * Same target dispatch as canDropOnPath, applied to a list of dragged rows.
     */
    public boolean canDropList(List files, TreePath to, boolean copy) {
        ProjectNode statusNode = DropTargetHandler.getTargetOf(to);
        if (statusNode instanceof ProjectDirectory) {
            return canDropFilesOnNode(files, ((ProjectDirectory) statusNode));
        } else if (statusNode instanceof ChangeSetGroup) {
            return canDropFilesOnGroup(files, ((ChangeSetGroup) statusNode));
        }

        return false;
    }

    /**
     * A directory target opens the menu with move set to the opposite of copy. A group target
     * assigns at once, without a menu. Any other target throws UnexpectedStateException.
     */
    public void drop(TreePath from, List files, TreePath to, boolean copy, Point location) {
        Preconditions.checkNotNull(to);
        ProjectNode statusNode = DropTargetHandler.getTargetOf(to);
        if (statusNode instanceof ProjectDirectory) {
            showDropMenu(from, files, ((ProjectDirectory) statusNode).getEntry(), !copy, location);
        } else if (statusNode instanceof ChangeSetGroup) {
            performDrop(from, files, ((ChangeSetGroup) statusNode).getChangeSet());
        } else {
            throw new UnexpectedStateException("unsupported target path " + to);
        }
    }

    /**
     * The target must exist and have a kind in DROP_TARGET_KINDS, and source and target must share
     * the same RootNode instance.
     */
    private boolean canDropNodeOn(TreePath sourcePath, NodeInfo targetNode) {
        if (targetNode == null) {
            return false;
        }
        if (!NodeKind2.DROP_TARGET_KINDS.contains(targetNode.getKind())) {
            return false;
        }

        NodeInfo sourceNode = DropTargetHandler.getStatusNode(sourcePath);
        Preconditions.checkNotNull(sourceNode);

        RootNode root = sourceNode.getRoot();
        if (targetNode.getRoot() != root) {
            return false;
        }

        try {
            RepositoryLocation sourceUrl = DropTargetHandler.toRepositoryUrl(sourceNode);
            RepositoryLocation targetUrl = DropTargetHandler.toRepositoryUrl(targetNode);
            // An unknown repository root on either side does not block the drop; only two known,
            // different roots do. For example, a null source root with a known target root returns
            // true. A failure to resolve a root refuses the drop.
            return (sourceUrl == null || targetUrl == null) ||
                    CompareUtils.equalsNullSafe(sourceUrl, targetUrl);
        } catch (SVNException e) {
            return false;
        }
    }

    /**
     * Refuses a node already in the target change set. Otherwise accepts when some virtual node of
     * the group has an entry under the same RootNode as the source.
     */
    private boolean canDropOnGroup(TreePath from, ChangeSetGroup to) {
        NodeInfo sourceNode = DropTargetHandler.getStatusNode(from);
        if (to.getChangeSet().contains(sourceNode)) {
            return false;
        }
        Preconditions.checkNotNull(sourceNode);
        for (Iterator I = to.getChangeSets().iterator(); I.hasNext();) {
            VirtualNode node = (VirtualNode) I.next();
            if (node.getEntry() != null && node.getEntry().getRoot() == sourceNode.getRoot()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every row must be an unchanged ConflictEntry, must not be the target itself, must sit under
     * the target's root, and must be in the same repository when both roots are known. An empty
     * list returns true.
     */
    private boolean canDropFilesOnNode(List files, ProjectDirectory to) {
        NodeInfo targetNode = to.getEntry();
        if (targetNode == null) {
            return false;
        }
        if (targetNode.getKind() != NodeKind2.DIRECTORY) {
            return false;
        }
        RootNode root = targetNode.getRoot();

        RepositoryLocation targetUrl;
        try {
            targetUrl = DropTargetHandler.toRepositoryUrl(targetNode);
        } catch (SVNException e) {
            return false;
        }

        for (Iterator I = files.iterator(); I.hasNext();) {
            Object obj = I.next();
            if (!(obj instanceof ConflictEntry)) {
                return false;
            }
            ConflictEntry entry = (ConflictEntry) obj;
            if (entry.getNode() == targetNode) {
                return false;
            }
            if (entry.getWorkingStatus() != NodeStatus3.unchanged) {
                return false;
            }
            if (entry.getNode().getRoot() != root) {
                return false;
            }

            try {
                RepositoryLocation sourceUrl = DropTargetHandler.toRepositoryUrl(entry);
                if (sourceUrl != null && targetUrl != null) {
                    if (!CompareUtils.equalsNullSafe(sourceUrl, targetUrl)) {
                        return false;
                    }
                }
            } catch (SVNException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each row must pass the status filter, must be absent from the change set, and must share a
     * root with some entry of the group's virtual nodes; nodes without an entry are skipped. An
     * empty list is accepted.
     */
    private boolean canDropFilesOnGroup(List from, ChangeSetGroup to) {
        ChangeSet changeSet = to.getChangeSet();
        for (Iterator I = from.iterator(); I.hasNext();) {
            Object obj = I.next();
            if (!(obj instanceof ConflictEntry)) {
                return false;
            }
            ConflictEntry entry = (ConflictEntry) obj;
            if (!dropChecker.acceptsStatus(entry)) {
                return false;
            }
            if (changeSet.contains(entry)) {
                return false;
            }
            boolean foundRoot = false;
            for (Iterator J = to.getChangeSets().iterator(); J.hasNext();) {
                VirtualNode node = (VirtualNode) J.next();
                NodeInfo nodeEntry = node.getEntry();
                if (nodeEntry == null) {
                    continue;
                }
                RootNode root = nodeEntry.getRoot();
                if (entry.getNode().getRoot() == root) {
                    foundRoot = true;
                    break;
                }
            }
            if (!foundRoot) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects repository paths either from the dragged tree node or, when from is null, from the
     * dragged rows, each of which must be a ConflictEntry.
     */
    private void showDropMenu(TreePath from, List sourceFiles, NodeInfo targetNode, boolean move, Point location) {
        List sourceRepoPaths = new ArrayList();
        if (from != null) {
            NodeInfo sourceNode = DropTargetHandler.getStatusNode(from);
            Preconditions.checkNotNull(sourceNode);
            sourceRepoPaths.add(sourceNode.getLocation());
        } else {
            Preconditions.checkNotNull(sourceFiles);
            for (Iterator I = sourceFiles.iterator(); I.hasNext();) {
                Object obj = I.next();
                Preconditions.checkArgument(obj instanceof ConflictEntry);
                sourceRepoPaths.add(((ConflictEntry) obj).getLocation());
            }
        }

        RepoPath target = targetNode.getLocation();
        Action2 moveAction = createDropMenuItem(target, sourceRepoPaths, true);
        Action2 copyAction = createDropMenuItem(target, sourceRepoPaths, false);

        PopupMenu menu = new PopupMenu("DroppedMenu", false);
        // The item matching the gesture comes first, move when move is true and copy otherwise,
        // followed by a separator and cancel.
        if (move) {
            menu.add(moveAction);
            menu.add(copyAction);
        } else {
            menu.add(copyAction);
            menu.add(moveAction);
        }
        menu.addSeparator();
        menu.add(createCancelItem());
        // The popup is shown at the drop point, in the tree's coordinates.
        menu.getMenu().getPopupMenu().show(tree, location.x, location.y);
    }

    /**
     * Gathers the dropped nodes into a set, so duplicates collapse, then assigns them from the
     * working copy's current change set to the target.
     */
    private void performDrop(TreePath from, List sourceFiles, ChangeSet to) {
        Set nodes = new HashSet();

        if (from != null) {
            NodeInfo node = DropTargetHandler.getStatusNode(from);
            Preconditions.checkNotNull(node);
            nodes.add(node);
            // Dragging a directory, or any unchanged row in the loop below, clears the target's
            // only-committable flag before the assignment.
            if (node.getKind() == NodeKind2.DIRECTORY) {
                to.setOnlyCommittable(false);
            }
        } else {
            Preconditions.checkNotNull(sourceFiles);
            for (Iterator I = sourceFiles.iterator(); I.hasNext();) {
                Object obj = I.next();
                Preconditions.checkArgument(obj instanceof ConflictEntry);
                ConflictEntry entry = (ConflictEntry) obj;
                nodes.add(entry);
                if (entry.getWorkingStatus() == NodeStatus3.unchanged) {
                    to.setOnlyCommittable(false);
                }
            }
        }

        // The same working copy serves as lister, as operation argument and as the source of the
        // current change set.
        WorkingCopy lister = actions.getWorkingCopy();
        ChangeSetOperation operation = new ChangeSetOperation(lister, actions.getWorkingCopy(),
                actions.getClientProvider(), actions.getRunnableManager(), actions.getValueSource());
        operation.applyAssign(lister.getChangeSet(), nodes, to, lister);
    }

    private Action2 createDropMenuItem(RepoPath target, List sources, boolean move) {
        // describeCopyOrMove takes a copy flag, hence !move; move=true yields Move to '<target>'.
        // The same text becomes the menu label and the key that CopyMenuItem passes to
        // Messages.get for the job title.
        String labelKey = ColumnLabels.describeCopyOrMove(target, !move);
        Action2 action = new CopyMenuItem(this, sources, target, move, labelKey);
        action.setLabel(labelKey);
        action.setDescription(ColumnLabels.describeCopyOrMoveEntries(target, sources, !move));
        return action;
    }

    private Action2 createCancelItem() {
        Action2 action = new CancelMenuItem(this);
        action.setLabel(ColumnLabels.getCancelLabel());
        action.setDescription(ColumnLabels.getCancelDescription());
        return action;
    }

    /**
     * Finds the working-copy root of the node's file and returns its repository root. SVN errors
     * propagate to the callers, which refuse the drop.
     */
    private static RepositoryLocation toRepositoryUrl(VersionedNode node) throws SVNException {
        return WorkingCopyUtils.getRepositoryRoot(
                WorkingCopyUtils.findWorkingCopyRoot(node.getLocation().getFile(), true));
    }

    /**
     * Unwraps the user object of the last path component. Returns null unless that object is a
     * ProjectNode inside a TreeNode4.
     */
    private static ProjectNode getTargetOf(TreePath targetPath) {
        Object sourceObj = targetPath.getLastPathComponent();
        if (!(sourceObj instanceof TreeNode4)) {
            return null;
        }
        sourceObj = ((TreeNode4) sourceObj).getUserObject();
        return (sourceObj instanceof ProjectNode) ? (ProjectNode) sourceObj : null;
    }

    /**
     * Returns null unless the target is a ProjectDirectory, otherwise its entry.
     */
    private static NodeInfo getStatusNode(TreePath path) {
        ProjectNode node = getTargetOf(path);
        return (node instanceof ProjectDirectory) ? ((ProjectDirectory) node).getEntry() : null;
    }
}
