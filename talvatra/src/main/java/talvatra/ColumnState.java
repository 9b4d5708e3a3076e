/*
 * Saves and restores table column widths keyed by column name: captureColumns snapshots every
 * named column, writeTo and readFrom persist one entry, and applyWidths pushes a stored width back
 * onto the matching column.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

public class ColumnState implements Persistable {
  private String columnId;
  private int width;

  /**
   * Columns whose model name is null get no entry, so they keep whatever width they have when
   * widths are restored.
   */
  public static List captureColumns(TreeComponent table) {
    final ColumnTableModel model = (ColumnTableModel) table.getModel();
    final int columnCount = model.getColumnCount();
    List result = new ArrayList();
    for (int i = 0; i < columnCount; i++) {
      final String modelId = model.getColumnName(i);
      if (modelId != null) {
        result.add(new ColumnState(modelId, table.getTableColumn(i).getWidth()));
      }
    }
    return result;
  }

  /**
   * Leaves the id null and the width 0 until readFrom fills them.
   */
  public ColumnState() {
  }

  private ColumnState(String id, int width) {
    Preconditions.assertTrue(id != null);
    this.columnId = id;
    this.width = width;
  }

  public void applyWidths(TreeComponent table) {
    final ColumnTableModel model = (ColumnTableModel) table.getModel();
    final int columnCount = model.getColumnCount();
    int columnIndex = -1;
    for (int i = 0; i < columnCount; i++) {
      final String columnName = model.getColumnName(i);
      if (columnName != null && columnName.equals(columnId)) {
        columnIndex = i;
        break;
      }
    }
    if (columnIndex == -1) {
      // Wenn wir die Spalte nicht finden, ist das okay.
      return;
    }
    final TableColumn column = table.getTableColumn(columnIndex);
    // Both the current and the preferred width are set so the value is kept when the table lays
    // out its columns again.
    column.setWidth(width);
    column.setPreferredWidth(width);
  }

  public void writeTo(StateWriter writer) {
    writer.putString("id", columnId);
    writer.putInt("width", width);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    // The current values act as defaults, so a missing key keeps what the object already holds.
    columnId = reader.getString("id", columnId);
    width = reader.getInt("width", width);
  }
}
