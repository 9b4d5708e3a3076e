/*
 * A Swing tree model over a menu of entries, in which only submenu entries have children and each
 * submenu shows one extra placeholder row after its real entries. Editing methods change the
 * underlying MenuBuilder, fire the matching insert or remove event so the tree stays in step, and
 * then select and scroll to the affected rows. Single inserts go at the selected row's index and
 * push that row down. Bulk inserts and moves place entries before, into or after a target for
 * position -1, 0 or 1. Removal detaches the deepest paths first, collects removed actions into the
 * caller's sink, and puts a removed submenu's children back where the submenu stood.
 */
package talvatra;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

final class MenuTreeModel extends ObservableTreeModel {
    /**
     * The root submenu entry wrapping the edited menu. It is null until setMenu runs, so getMenu
     * and any insert made without a selection need setMenu to have been called first.
     */
    private MenuEntry root;

    public MenuTreeModel() {
    }

    public Object getRoot() {
        return root;
    }

    /**
     * Only submenu entries can have children, which matches getChildCount; any other parent is
     * reported as an unexpected state, together with its debug string.
     */
    public Object getChild(Object parent, int index) {
        if (!(parent instanceof SubMenuEntry)) {
            throw new UnexpectedStateException("unsupported parent " + ActionNames.toDebugString(parent));
        }
        return ((SubMenuEntry) parent).getMenu().getEntry(index);
    }

    /**
     * Example: a submenu holding three entries reports four children, the extra one being the
     * placeholder row; leaves report zero.
     */
    public int getChildCount(Object parent) {
        if (!(parent instanceof SubMenuEntry)) {
            return 0;
        }
        // One extra row for the placeholder.
        return ((SubMenuEntry) parent).getMenu().getEntryCount() + 1;
    }

    public boolean isLeaf(Object node) {
        return !(node instanceof SubMenuEntry);
    }

    /**
     * Returns -1, the TreeModel answer for an unknown child, when the parent is not a submenu or
     * the child is not an entry; otherwise the index comes from the submenu's builder.
     */
    public int getIndexOfChild(Object parent, Object child) {
        if ((parent instanceof SubMenuEntry) && (child instanceof MenuEntry)) {
            final SubMenuEntry menuEntry = (SubMenuEntry) parent;
            final MenuEntry childEntry = (MenuEntry) child;
            return menuEntry.getMenu().indexOf(childEntry);
        }
        return -1;
    }

    /**
     * Casts the root, so calling this before setMenu throws a NullPointerException.
     */
    public MenuBuilder getMenu() {
        return ((SubMenuEntry) getRoot()).getMenu();
    }

    /**
     * Each call wraps the builder in a new root entry and fires a structure change from that root,
     * so the tree rebuilds everything below it.
     */
    public void setMenu(MenuBuilder menu) {
        this.root = new SubMenuEntry(menu);
        fireTreeStructureChanged(new TreePath(this.root));
    }

    /**
     * Places the new action at the selected row's index in that row's parent and pushes the
     * selected entry down one. With no selection, the action goes at the placeholder's index in
     * the root. Example: with the entry at index 2 selected, the action takes index 2 and the old
     * entry moves to 3.
     */
    public void insertAction(ActionKey action, TreePath selectedPath, BrowserTree tree) {
        Checks.notNull(action);
        Checks.notNull(tree);

        final TreePath parentPath;
        final MenuEntry replacee;
        if (selectedPath != null) {
            parentPath = selectedPath.getParentPath();
            replacee = (MenuEntry) selectedPath.getLastPathComponent();
        } else {
            parentPath = new TreePath(root);
            replacee = MenuEntry.PLACEHOLDER;
        }

        final TreePath targetPath = replaceEntry(new ActionNode(action), replacee, parentPath);

        selectPath(PathUtil.resolvePath(targetPath, tree), tree);
    }

    /**
     * Uses the same placement as insertAction, here for a new empty submenu with the given name.
     * The submenu is expanded before it is selected, so its placeholder row shows beneath it.
     */
    public void insertSubMenu(String menuName, TreePath selectedPath, BrowserTree tree) {
        Checks.notNull((Object) menuName);
        Checks.notNull(tree);

        final TreePath parentPath;
        final MenuEntry replacee;
        if (selectedPath != null) {
            parentPath = selectedPath.getParentPath();
            replacee = (MenuEntry) selectedPath.getLastPathComponent();
        } else {
            parentPath = new TreePath(root);
            replacee = MenuEntry.PLACEHOLDER;
        }

        final MenuEntry newEntry = new SubMenuEntry(new MenuBuilder(menuName));
        final TreePath targetPath = replaceEntry(newEntry, replacee, parentPath);
        tree.expandPath(targetPath);

        selectPath(PathUtil.resolvePath(targetPath, tree), tree);
    }

    /**
     * Uses the same placement as insertAction, with a new separator entry in place of an action.
     */
    public void insertSeparator(boolean addDummy, TreePath selectedPath, BrowserTree tree) {
        Checks.notNull(tree);

        final TreePath parentPath;
        final MenuEntry replacee;
        if (selectedPath != null) {
            parentPath = selectedPath.getParentPath();
            replacee = (MenuEntry) selectedPath.getLastPathComponent();
        } else {
            parentPath = new TreePath(root);
            replacee = MenuEntry.PLACEHOLDER;
        }

        final MenuEntry newEntry = new SeparatorEntry();
        final TreePath targetPath = replaceEntry(newEntry, replacee, parentPath);

        selectPath(PathUtil.resolvePath(targetPath, tree), tree);
    }

    /**
     * Removes every given path and needs at least one. Removed actions are added to sink, a
     * removed submenu is replaced by its own direct entries, and separators simply disappear.
     */
    public void removeNodes(List nodes, Collection sink, BrowserTree tree) {
        Checks.check(nodes != null && nodes.size() > 0);
        Checks.notNull(sink);
        Checks.notNull(tree);

        // Sorts a copy with the longest paths first. If a submenu were removed before a path
        // inside it, that path's parent would no longer hold the entry, and collectRemovals would
        // fail its index check.
        final List sorted = sortByDepth(nodes);

        // Deepest paths first, so children are handled before their parents.
        for (Iterator iterator = sorted.iterator(); iterator.hasNext();) {
            collectRemovals((TreePath) iterator.next(), sink, tree);
        }
    }

    /**
     * Adds one new action node per key as a contiguous block. Position 0 appends the block inside
     * the target submenu, while -1 puts it before the target and 1 puts it after, both in the
     * target's parent. Example: a target at index 4 with position 1 gives insertion point 5, so
     * three actions land at 5, 6 and 7.
     */
    public void insertActions(List actions, TreePath targetPath, int position, BrowserTree tree) {
        Checks.check(actions != null && actions.size() > 0);
        Checks.notNull(targetPath);
        Checks.check(Ranges.isBetween(-1L, position, 1L));
        Checks.notNull(tree);

        final MenuEntry targetEntry = (MenuEntry) targetPath.getLastPathComponent();

        final TreePath nodePath;
        final MenuBuilder parent;
        int insertionPoint;
        if (position == 0) {
            Checks.check(targetEntry instanceof SubMenuEntry);

            nodePath = targetPath;
            parent = ((SubMenuEntry) targetEntry).getMenu();
            insertionPoint = parent.getEntryCount();
        } else {
            nodePath = targetPath.getParentPath();
            Checks.notNull(nodePath);
            parent = ((SubMenuEntry) nodePath.getLastPathComponent()).getMenu();
            // The placeholder can be a target for position -1, which puts the block where the
            // placeholder row sits; position 1 after it is refused.
            insertionPoint = parent.indexOf(targetEntry);
            if (position > 0) {
                Checks.check(targetEntry != MenuEntry.PLACEHOLDER);
                insertionPoint++;
            }
        }

        final List menuEntries = new ArrayList(actions.size());
        for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
            menuEntries.add(new ActionNode((ActionKey) iterator.next()));
        }

        selectPaths(insertEntries(menuEntries, nodePath, parent, insertionPoint), nodePath, tree);
    }

    public void moveNode(TreePath sourcePath, TreePath targetPath, int position, BrowserTree tree) {
        Checks.notNull(sourcePath);
        Checks.notNull(targetPath);
        Checks.check(Ranges.isBetween(-1L, position, 1L));
        Checks.notNull(tree);

        // Read before detaching, because the source path no longer exists in the tree afterwards;
        // the expansion is then reapplied on the new path.
        final boolean sourceVisible = tree.isExpanded(sourcePath);
        final MenuEntry sourceEntry = detach(sourcePath);
        // The target index is looked up after the detach, so moving an entry within its own menu
        // needs no index correction.
        final TreePath newPath = insertEntry(sourceEntry, targetPath, position);
        if (sourceVisible) {
            tree.expandPath(newPath);
        }
        selectPath(newPath, tree);
    }

    /**
     * Adds the entries one after another from insertionPoint so they keep their list order, then
     * fires a single insert event listing every index. Example: three entries at point 2 take
     * indices 2, 3 and 4.
     */
    private MenuEntry[] insertEntries(List insertedEntries, TreePath parentPath, MenuBuilder parent, int insertionPoint) {
        final int[] indices = new int[insertedEntries.size()];
        final MenuEntry[] newEntries = new MenuEntry[insertedEntries.size()];

        int index = 0;
        for (Iterator iterator = insertedEntries.iterator(); iterator.hasNext();) {
            final MenuEntry insertedEntry = (MenuEntry) iterator.next();
            parent.add(insertionPoint, insertedEntry);
            indices[index] = insertionPoint;
            newEntries[index] = insertedEntry;
            index++;
            insertionPoint++;
        }

        fireTreeNodesInserted(new TreeModelEvent(this, parentPath, indices, newEntries));

        return newEntries;
    }

    /**
     * Removes one path. An action is detached and added to sink, while a submenu's direct entries
     * are put back into its parent, in their original order, at the index the submenu held.
     */
    private void collectRemovals(TreePath nodePath, Collection sink, BrowserTree tree) {
        Checks.notNull(nodePath);
        Checks.notNull(sink);
        Checks.notNull(tree);

        final TreePath parentPath = nodePath.getParentPath();
        Checks.notNull(parentPath);
        final MenuBuilder parent = ((SubMenuEntry) parentPath.getLastPathComponent()).getMenu();
        // Taken before the detach, since afterwards the entry is no longer in the parent, and its
        // old slot is where any lifted children go.
        final int index = parent.indexOf((MenuEntry) nodePath.getLastPathComponent());

        Checks.check(index >= 0);

        final MenuEntry node = detach(nodePath);

        final List newNodes = new ArrayList();
        new CollectActionsVisitor(this, sink, newNodes).visit(node);
        if (newNodes.size() > 0) {
            insertEntries(newNodes, parentPath, parent, index);
        }
    }

    private List sortByDepth(List items) {
        final List list = new ArrayList(items);
        Collections.sort(list, new PathDepthComparator(this));
        return list;
    }

    /**
     * Removes a real entry from its parent's builder and fires a removal event carrying the index
     * the builder reports; the placeholder row is refused.
     */
    private MenuEntry detach(TreePath path) {
        Checks.notNull(path);

        final TreePath parentPath = path.getParentPath();
        Checks.notNull(parentPath);
        final SubMenuEntry parent = (SubMenuEntry) parentPath.getLastPathComponent();

        final MenuEntry child = (MenuEntry) path.getLastPathComponent();
        Checks.check(child != MenuEntry.PLACEHOLDER);

        final int menuIndex = parent.getMenu().remove(child);

        final TreeModelEvent treeModelEvent = new TreeModelEvent(this, parentPath, new int[]{menuIndex}, new Object[]{child});
        fireTreeNodesRemoved(treeModelEvent);
        return child;
    }

    /**
     * The replacee is not removed: it keeps its place in the list and moves down one. A
     * placeholder replacee puts the new entry where the placeholder row is. Returns the new
     * entry's path under parentPath.
     */
    private TreePath replaceEntry(MenuEntry newEntry, MenuEntry replacee, TreePath parentPath) {
        final SubMenuEntry parentEntry = (SubMenuEntry) parentPath.getLastPathComponent();
        final MenuBuilder parent = parentEntry.getMenu();
        final int entryIndex = parent.indexOf(replacee);
        Checks.check(entryIndex >= 0);

        // Insert the new entry at the index of the given entry.
        parent.add(entryIndex, newEntry);

        final TreeModelEvent treeModelEvent = new TreeModelEvent(this, parentPath, new int[]{entryIndex}, new Object[]{newEntry});
        fireTreeNodesInserted(treeModelEvent);

        return parentPath.pathByAddingChild(newEntry);
    }

    /**
     * The single-entry counterpart of the placement in insertActions, used by moveNode. Each
     * branch adds the entry, fires one insert event with the index used, and returns the new path
     * under the parent the entry went into.
     */
    private TreePath insertEntry(MenuEntry newEntry, TreePath nodePath, int position) {
        Checks.notNull(newEntry);
        Checks.notNull(nodePath);
        Checks.check(Ranges.isBetween(-1L, position, 1L));

        final MenuEntry targetEntry = (MenuEntry) nodePath.getLastPathComponent();

        final TreePath parentPath;
        final MenuBuilder parent;
        final int insertionPoint;
        if (position == 0) {
            Checks.check(targetEntry instanceof SubMenuEntry);

            // Insert directly into the target submenu.
            parentPath = nodePath;
            parent = ((SubMenuEntry) targetEntry).getMenu();
            insertionPoint = parent.getEntryCount();

            parent.add(insertionPoint, newEntry);

            final TreeModelEvent treeModelEvent = new TreeModelEvent(this, nodePath, new int[]{insertionPoint}, new Object[]{newEntry});
            fireTreeNodesInserted(treeModelEvent);

            return nodePath.pathByAddingChild(newEntry);
        } else {
            parentPath = nodePath.getParentPath();
            Checks.notNull(parentPath);
            parent = ((SubMenuEntry) parentPath.getLastPathComponent()).getMenu();
            insertionPoint = parent.indexOf(targetEntry);
            Checks.check(insertionPoint >= 0);

            if (position > 0) {
                Checks.check(targetEntry != MenuEntry.PLACEHOLDER);
                // Insert an item after the target.
                parent.add(insertionPoint + 1, newEntry);
                final TreeModelEvent treeModelEvent = new TreeModelEvent(this, parentPath, new int[]{insertionPoint + 1}, new Object[]{newEntry});
                fireTreeNodesInserted(treeModelEvent);
                return parentPath.pathByAddingChild(newEntry);
            } else {
                // Insert the item before the target.
                parent.add(insertionPoint, newEntry);
                final TreeModelEvent treeModelEvent = new TreeModelEvent(this, parentPath, new int[]{insertionPoint}, new Object[]{newEntry});
                fireTreeNodesInserted(treeModelEvent);
                return parentPath.pathByAddingChild(newEntry);
            }
        }
    }

    /**
     * Scrolls the row into view, selects it and requests focus, so that keyboard actions act on
     * the new row.
     */
    private void selectPath(TreePath targetPath, BrowserTree tree) {
        tree.scrollPathToVisible(targetPath);
        tree.setSelectionPath(targetPath);
        tree.requestFocusInWindow();
    }

    /**
     * Selects all new rows and scrolls so that as many as possible are visible. Expanding the
     * parent first gives the new rows bounds, since a collapsed row has none; each row's bounds
     * are merged into the first row's rectangle.
     */
    private void selectPaths(MenuEntry[] newEntries, TreePath parentPath, BrowserTree tree) {
        Checks.check(newEntries != null && newEntries.length > 0);
        tree.expandPath(parentPath);

        Rectangle nodeBounds = null;
        final TreePath[] newPaths = new TreePath[newEntries.length];
        int index = 0;
        for (int i = 0, numNodes = newEntries.length; i < numNodes; i++) {
            final MenuEntry childNode = newEntries[i];
            final TreePath childPath = parentPath.pathByAddingChild(childNode);
            final Rectangle childBounds = tree.getPathBounds(childPath);
            if (nodeBounds != null) {
                UiUtils.extendBoundsToPoint(childBounds.x, childBounds.y, nodeBounds);
                UiUtils.extendBoundsToPoint(childBounds.x + childBounds.width, childBounds.y + childBounds.height, nodeBounds);
            } else {
                nodeBounds = childBounds;
            }
            newPaths[index] = childPath;
            index++;
        }

        if (nodeBounds != null) {
            final Rectangle visibleRect = tree.getVisibleRect();
            // The merged rectangle is capped at the visible size, so scrolling shows its top-left
            // part when the block is larger than the view. For example, a block 600 pixels high in
            // a 400-pixel view is scrolled as 400.
            nodeBounds.width = Math.min(visibleRect.width, nodeBounds.width);
            nodeBounds.height = Math.min(visibleRect.height, nodeBounds.height);
            tree.scrollRectToVisible(nodeBounds);
        }
        tree.setSelectionPaths(newPaths);
        tree.requestFocusInWindow();
    }
}
