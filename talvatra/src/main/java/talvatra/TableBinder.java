package talvatra;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.JTextComponent;

/**
 * Makes the links a table's cells show work: a click on one hands it to the listener, and the
 * cursor turns to a hand over it.
 */
final class TableBinder extends HyperlinkMouseHandler {
  private TableBinder(JTable table, HyperlinkListener listener, StatusBar cursor) {
    super(table, listener, cursor);
  }

  public static void bind(JTable table, HyperlinkListener listener, StatusBar cursor) {
    TableBinder binder = new TableBinder(table, listener, cursor);
    table.addMouseListener(binder);
    table.addMouseMotionListener(binder);
  }

  /**
   * The link of the cell under the mouse, when the cell is drawn as a text component.
   */
  protected URL findUrl(JComponent component, MouseEvent event) {
    JTable table = (JTable) component;
    int row = table.rowAtPoint(event.getPoint());
    int column = table.columnAtPoint(event.getPoint());
    if (row < 0 || column < 0) {
      return null;
    }
    Component cell = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    if (!(cell instanceof JTextComponent)) {
      return null;
    }
    Rectangle bounds = table.getCellRect(row, column, false);
    cell.setBounds(bounds);
    JTextComponent text = (JTextComponent) cell;
    int position = text.viewToModel2D(new Point(event.getX() - bounds.x, event.getY() - bounds.y));
    return position >= 0 ? urlAt(text.getDocument(), position) : null;
  }
}
