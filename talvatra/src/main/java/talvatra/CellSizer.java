package talvatra;

import javax.swing.JTable;

/**
 * Gives the preferred width of a {@link Column} in the table that shows it.
 */
public interface CellSizer {
    int getPreferredWidth(JTable table);
}
