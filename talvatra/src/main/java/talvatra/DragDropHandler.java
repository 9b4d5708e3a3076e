package talvatra;

import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Decides where the nodes dragged in a tree, or the values dragged into it, may be dropped and
 * carries the drop out.
 */
public interface DragDropHandler {
    /**
     * Whether the source path may be dropped at the target: before it (position below 0), into it
     * (0) or after it (above 0).
     */
    boolean canDrop(TreePath sourcePath, TreePath targetPath, int position);

    /**
     * Drops the source path (a moved node) and/or the values at the target.
     */
    void drop(TreePath sourcePath, List values, TreePath targetPath, int position);
}
