/*
 * The drop handler for the menu tree. A dragged tree node is moved to the drop target, and dropped
 * available actions are inserted as new entries and taken out of the available list. Both branches
 * run when both arguments are given, and every drop is accepted.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

class PlaceholderDropHandler implements DragDropHandler {
    final MenuTreeEditor owner;

    PlaceholderDropHandler(MenuTreeEditor owner) {
        this.owner = owner;
    }

    public boolean isPlaceholderPath(TreePath path) {
        return path.getLastPathComponent() == MenuEntry.PLACEHOLDER;
    }

    public boolean canDrop(TreePath sourcePath, TreePath targetPath, int position) {
        return true;
    }

    public void drop(TreePath sourcePath, List actions, TreePath targetPath, int position) {
        if (sourcePath != null) {
            owner.actionTreeModel.moveNode(sourcePath, targetPath, position, owner.menuTree);
        }
        if (actions != null) {
            // Actions that are now in the menu are removed from the available list.
            owner.actionTreeModel.insertActions(toMenuEntries(actions), targetPath, position, owner.menuTree);

            owner.availableTree.getItems().removeAll(actions);
        }
    }

    public void dragStarted() {
    }

    public void dragFinished() {
    }

    private List toMenuEntries(List actions) {
        final List entries = new ArrayList(actions.size());
        for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
            final Object o = iterator.next();

            // Every dropped item must be a NamedAction2; insertActions expects the unwrapped
            // action keys.
            Checks.check(o instanceof NamedAction2);
            final NamedAction2 namedAction2 = (NamedAction2) o;
            entries.add(namedAction2.action);
        }
        return entries;
    }
}
