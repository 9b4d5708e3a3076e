/*
 * Keyboard row search for a BrowserTree. install enables the tree's keyboard search and builds the
 * finder, which searches visible rows through a TreeRowMatcher. A match is selected and scrolled
 * into view with a margin. The search wraps at both ends, so each visible row is tried at most
 * once in either direction.
 */
package talvatra;

import java.awt.Rectangle;

import javax.swing.tree.TreePath;

public final class TreeRowFinder extends RowFinder {
    private final BrowserTree tree;
    private final TreeRowMatcher matcher;

    public static void install(BrowserTree tree, TreeRowMatcher matcher) {
        // Keyboard search is enabled before the finder is built.
        tree.enableKeyboardSearch(true);
        new TreeRowFinder(tree, matcher);
    }

    private TreeRowFinder(BrowserTree tree, TreeRowMatcher matcher) {
        super(tree);

        Preconditions.checkNotNull(tree);
        Preconditions.checkNotNull(matcher);

        this.tree = tree;
        this.matcher = matcher;
    }

    @Override
    protected int getCurrentRow() {
        // Uses the lead selection row, or row 0 when nothing is selected and the lead row is -1.
        return Math.max(tree.getLeadSelectionRow(), 0);
    }

    @Override
    protected void selectRow(int row) {
        TreePath path = tree.getPathForRow(row);

        tree.setSelectionPath(path);

        Rectangle bounds = tree.getPathBounds(path);

        // Adds a 10-pixel margin around the node's bounds, so it is not scrolled flush against the
        // viewport edge.
        bounds.grow(10, 10);

        tree.scrollRectToVisible(bounds);
    }

    @Override
    protected int findRow(String key, int fromRow, int delta) {
        RowMatcher pathMatcher = matcher.createMatcher(key);
        // The row count is read once per search, so the loop covers the rows visible when the
        // search starts.
        int rowCount = matcher.getRowCount();

        // With rowCount 4, fromRow 0 and delta -1, the first index wraps from -1 to 3, then rows
        // 2, 1 and 0 follow, so the current row is tried last.
        int row = wrapIndex(fromRow + delta, rowCount);

        for (int i = 0; i < rowCount; i++) {
            if (matcher.matchesRow(pathMatcher, row)) {
                return row;
            }

            row = wrapIndex(row + delta, rowCount);
        }

        return -1;
    }

    // Wraps a row index around at both ends of the row range.
    private int wrapIndex(int value, int length) {
        // Exact only for steps of one: negative values become the last row and values at or beyond
        // length become 0.
        if (value < 0) {
            return length - 1;
        } else if (value >= length) {
            return 0;
        }

        return value;
    }
}
