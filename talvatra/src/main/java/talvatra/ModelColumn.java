package talvatra;

import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.table.TableCellRenderer;

/**
 * A narrow, untitled table column that shows an icon per row and orders the rows the way the node
 * trees order their nodes.
 */
abstract class ModelColumn<T> extends ColumnBase implements Column {
  private final Comparator order;

  ModelColumn(ColumnModel model) {
    super(TextAlignment.LEFT);
    order = model.comparator();
  }

  /**
   * @return the icon of the row, null for none; subclasses give this, toIcon or iconFor
   */
  protected Icon getValue(Object row) {
    return toIcon(row);
  }

  protected Icon toIcon(Object row) {
    return iconFor((T) row);
  }

  protected Icon iconFor(T row) {
    return getValue(row);
  }

  protected final String getTextAt(Object row, int index) {
    return null;
  }

  public String getColumnName() {
    return "";
  }

  public TableCellRenderer getRenderer() {
    return this;
  }

  public CellSizer getSizer() {
    return null;
  }

  public int compare(Object first, Object second, boolean reverse) {
    return CompareUtils.applyOrder(order.compare(first, second), reverse);
  }
}
