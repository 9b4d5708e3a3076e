/*
 * Builds the file list's table model: a private FileListModel subclass that keeps its rows in a
 * list, replaced as a whole on each update, with one name column.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the model of the file chooser's file list: {@link FileItem} rows with one column, the
 * file name.
 */
final class ModelFactory2 {
  private ModelFactory2() {
  }

  public static FileListModel create() {
    return new FileItemListModel();
  }

  private static final class FileItemListModel extends FileListModel {
    private List rows = new ArrayList();

    FileItemListModel() {
      initColumns();
    }

    @Override
    protected String[] getColumnNames() {
      return new String[] {Messages2.getHint()};
    }

    @Override
    public Object getRow(int row) {
      // An index outside the rows gives null instead of an exception, which getValueAt relies on.
      return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    @Override
    public int getItemCount() {
      return rows.size();
    }

    @Override
    public List getRows() {
      return new ArrayList(rows);
    }

    @Override
    public void setRows(List rows) {
      // Copies the list, so later edits to the caller's list don't reach the model, and fires only
      // after the new rows are in place.
      this.rows = new ArrayList(rows);
      fireRowsChanged();
    }

    public Object getValueAt(int row, int column) {
      final FileItem item = (FileItem) getRow(row);
      // Only the file's last name element is shown, e.g. "notes.txt" for a/b/notes.txt; a missing
      // row yields null.
      return item != null ? item.getFile().getName() : null;
    }
  }
}
