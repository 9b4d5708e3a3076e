/*
 * Keyboard row search for a TreeComponent table. It overrides the RowFinder hooks: getCurrentRow,
 * findRow and selectRow. Matching and the row count come from a RowSource. Construction hooks a
 * TableChangeForwarder onto the table model, so model changes reach rowsChanged.
 */
package talvatra;

import java.awt.Rectangle;

public final class TableRowFinder extends RowFinder {
    private final TreeComponent table;
    private final RowSource rowSource;

    /**
     * Returns nothing. The finder stays reachable through the model listener, which holds it as
     * owner.
     */
    public static void install(TreeComponent table, RowSource rowSource) {
        new TableRowFinder(table, rowSource);
    }

    private TableRowFinder(TreeComponent table, RowSource rowSource) {
        super(table);

        this.table = Preconditions.checkNotNull(table);
        this.rowSource = Preconditions.checkNotNull(rowSource);

        table.getModel().addTableModelListener(new TableChangeForwarder(this));
    }

    @Override
    protected int getCurrentRow() {
        // With no selection, getSelectedRow gives -1, so the search starts from row 0.
        return Math.max(table.getSelectedRow(), 0);
    }

    @Override
    protected void selectRow(int row) {
        table.getSelectionModel().setSelectionInterval(row, row);

        Rectangle bounds = table.getCellRect(row, 0, true);

        // Adds a 10-pixel margin on each side, so the chosen row is not scrolled flush against the
        // viewport edge.
        bounds.grow(10, 10);

        table.scrollRectToVisible(bounds);
    }

    @Override
    protected int findRow(String key, int fromRow, int delta) {
        RowMatcher matcher = rowSource.createMatcher(key);
        int rowCount = rowSource.getRowCount();
        // Starts one step away from fromRow, so the current row is tested last. For example, with
        // rowCount 5, fromRow 4 and delta 1, rows are tested in the order 0, 1, 2, 3, 4.
        int row = wrapIndex(fromRow + delta, rowCount);

        // Each row is tested at most once. The result is -1 when nothing matches, and also when
        // rowCount is 0, because the loop does not run.
        for (int i = 0; i < rowCount; i++) {
            if (rowSource.matchesRow(matcher, row)) {
                return row;
            }

            row = wrapIndex(row + delta, rowCount);
        }

        return -1;
    }

    // Wraps a row index around at both ends of the row range.
    private int wrapIndex(int value, int length) {
        // Exact only for steps of one: any negative value becomes the last row and any overflow
        // becomes 0. With length 5, -1 gives 4 and 5 gives 0.
        if (value < 0) {
            return length - 1;
        } else if (value >= length) {
            return 0;
        }

        return value;
    }
}
