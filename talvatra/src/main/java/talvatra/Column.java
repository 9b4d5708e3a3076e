package talvatra;

import javax.swing.table.TableCellRenderer;

/**
 * A column of a {@link FilteredColumnModel}: its title, the renderer of its cells (each cell gets
 * the whole row object), how it orders two rows and the row height its icons need.
 */
public interface Column {
    String getColumnName();

    TableCellRenderer getRenderer();

    /**
     * @return the sizer of the column's width, null for the table's default width
     */
    CellSizer getSizer();

    /**
     * Orders two row objects; {@code reverse} is true when the rows are sorted in descending
     * order, for columns that keep some rows first either way.
     */
    int compare(Object first, Object second, boolean reverse);

    /**
     * @return the row height the column needs, 0 for the table's default
     */
    int getWeight();
}
