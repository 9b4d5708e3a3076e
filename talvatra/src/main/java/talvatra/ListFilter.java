/*
 * Shows a popup menu on the table header with one check box per list entry, checked when some
 * column of the table's column model has that entry's index as its model index. Toggling a box
 * passes that index and the new state to the table's setColumnVisible. The constructor registers
 * the listener on the header itself, so creating one is enough.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumnModel;

/**
 * The header menu of a table that shows or hides its columns: one check box per column, named by
 * the column's title.
 */
final class ListFilter extends MouseAdapter {
  private final List columns;
  private final FileTable table;

  public ListFilter(List columns, FileTable table) {
    this.columns = columns;
    this.table = table;
    table.getTableHeader().addMouseListener(this);
  }

  /**
   * Both press and release are checked because platforms differ in which of the two reports the
   * popup trigger.
   */
  public void mousePressed(MouseEvent event) {
    showMenu(event);
  }

  public void mouseReleased(MouseEvent event) {
    showMenu(event);
  }

  private void showMenu(MouseEvent event) {
    if (!event.isPopupTrigger()) {
      return;
    }
    // The menu is rebuilt on every trigger, so its check marks reflect the column model at that
    // moment.
    JPopupMenu menu = new JPopupMenu();
    for (int i = 0; i < columns.size(); i++) {
      final int column = i;
      final JCheckBoxMenuItem item = new JCheckBoxMenuItem(((Column) columns.get(i)).getColumnName(), isShown(i));
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          table.setColumnVisible(column, item.isSelected());
        }
      });
      menu.add(item);
    }
    menu.show(event.getComponent(), event.getX(), event.getY());
  }

  /**
   * Searches view columns by model index, because view positions shift when columns are moved or
   * removed.
   */
  private boolean isShown(int modelColumn) {
    TableColumnModel model = table.getColumnModel();
    for (int i = 0; i < model.getColumnCount(); i++) {
      if (model.getColumn(i).getModelIndex() == modelColumn) {
        return true;
      }
    }
    return false;
  }
}
