/*
 * The base for keyboard-bound tree actions that move the selected entry to a target chosen by a
 * subclass. canMove stores the source and target paths, and doMove then uses the paths stored by
 * the last canMove call. The entry is placed before the target, at position -1.
 */
package talvatra;

import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

abstract class MoveAction extends NodeAction {
    final MenuTreeEditor owner;
    private TreePath sourcePath;
    private TreePath targetPath;

    protected abstract TreePath computeTarget(TreePath sourcePath);

    /**
     * Registers itself with the tree handler during construction, so each instance is wired up as
     * soon as it is built; the description is set to empty.
     */
    protected MoveAction(MenuTreeEditor owner, String key, KeyStroke keyStroke) {
        super(owner.menuTreeHandler);
        this.owner = owner;
        setText(key);
        setDescription("");
        setAccelerator(keyStroke);
        owner.menuTreeHandler.register(this);
    }

    protected final boolean canMove(MoveRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        sourcePath = request.getSelectedPath();
        if (sourcePath == null) {
            return false;
        }
        // The placeholder row cannot be moved.
        if (sourcePath.getLastPathComponent() == MenuEntry.PLACEHOLDER) {
            return false;
        }

        targetPath = computeTarget(sourcePath);
        // A null result from computeTarget disables the action.
        return targetPath != null;
    }

    protected final void moveNode(MoveRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Position -1 inserts the entry before targetPath, in targetPath's parent; see
        // MenuTreeModel.insertEntry.
        owner.actionTreeModel.moveNode(sourcePath, targetPath, -1, owner.menuTree);
    }

    @Override
    protected void doMove(Condition condition) {
        final MoveRequest request = (MoveRequest) condition;
        moveNode(request);
    }

    @Override
    protected boolean canMove(Condition condition) {
        final MoveRequest request = (MoveRequest) condition;
        return canMove(request);
    }
}
