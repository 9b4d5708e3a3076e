package talvatra;

import javax.swing.table.TableCellEditor;

/**
 * A column of a {@link TreeTableModel} whose cells can be edited: the editor of a row's cell and
 * how an edited value is stored into the row.
 */
public interface TreeEditor {
  /**
   * @return the editor of the row's cell, null when the row cannot be edited
   */
  TableCellEditor getEditor(Object row);

  void setValue(Object row, Object value);
}
