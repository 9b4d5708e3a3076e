package talvatra;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A column of the move suggestion table made from a column of move candidates: it shows and
 * orders each row ({@link MoveRow}) by the row's current candidate.
 */
final class DelegatingItemColumn implements Column {
  private final Column column;
  private final TableCellRenderer renderer = new TableCellRenderer() {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
      return column.getRenderer().getTableCellRendererComponent(table, itemOf(value), isSelected, hasFocus, row, col);
    }
  };

  DelegatingItemColumn(Column column) {
    this.column = Preconditions.checkNotNull(column);
  }

  public String getColumnName() {
    return column.getColumnName();
  }

  public TableCellRenderer getRenderer() {
    return renderer;
  }

  public CellSizer getSizer() {
    return column.getSizer();
  }

  public int compare(Object first, Object second, boolean reverse) {
    return column.compare(itemOf(first), itemOf(second), reverse);
  }

  public int getWeight() {
    return column.getWeight();
  }

  private static Object itemOf(Object row) {
    return row != null ? ((MoveRow)row).getCurrent() : null;
  }
}
