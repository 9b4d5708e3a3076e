package talvatra;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Mouse handling of the Windows table header (CustomTableHeaderUI): the header's own dragging and
 * resizing, with the resize cursor over the edge of a resizable column and the rollover column
 * following the mouse.
 */
final class TableHeaderMouseInputListener extends BasicTableHeaderUI.MouseInputHandler
{
  private final CustomTableHeaderUI ui;

  TableHeaderMouseInputListener(CustomTableHeaderUI ui)
  {
    ui.super();
    this.ui = ui;
  }

  @Override
  public void mouseMoved(MouseEvent e)
  {
    final JTableHeader header = (JTableHeader) e.getSource();
    if (CustomTableHeaderUI.getResizingColumnMethod != null)
    {
      final TableColumn column = header.isEnabled() ? CustomTableHeaderUI.invokeGetResizingColumn(this, e.getPoint()) : null;
      header.setCursor(column != null && column.getResizable() ? CustomTableHeaderUI.resizeCursor : Cursor.getDefaultCursor());
    }
    if (CustomTableHeaderUI.updateRolloverColumnMethod != null)
    {
      CustomTableHeaderUI.invokeUpdateRolloverColumn(ui, e);
    }
  }
}
