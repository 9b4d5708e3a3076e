/*
 * Table header whose tooltip comes from the header renderer of the column under the mouse, falling
 * back to the header's own tooltip.
 */
package talvatra;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class TooltipTableHeader extends JTableHeader {
  public TooltipTableHeader(TableColumnModel model) {
    super(model);
  }

  @Override
  public String getToolTipText(MouseEvent event) {
    String tip = null;
    Point p = event.getPoint();
    // The index is -1 when no column lies under the mouse, which goes straight to the fallback.
    int index = columnModel.getColumnIndexAtX(p.x);
    if (index != -1) {
      final TableColumn column = columnModel.getColumn(index);
      TableCellRenderer renderer = column.getHeaderRenderer();
      if (renderer == null) {
        // Columns without their own header renderer use the header's default renderer.
        renderer = getDefaultRenderer();
      }
      final Component component = renderer.getTableCellRendererComponent(getTable(), column.getHeaderValue(), false, false, -1, index);
      if (!(component instanceof JComponent)) {
        // Use default tip.
        return super.getToolTipText();
      }

      JComponent renderComponent = (JComponent) component;
      Rectangle cellRect = getHeaderRect(index);

      // Position the component for proper mouse offsetting.
      renderComponent.setBounds(cellRect);
      // The mouse point is moved into the cell's coordinates: with the cell at x 200 and the mouse
      // at 230, the renderer sees x 30.
      p.translate(-cellRect.x, -cellRect.y);

      // Create delegate event and return component's tool tip
      MouseEvent newEvent = new MouseEvent(renderComponent, event.getID(), event.getWhen(),
                                           event.getModifiers(), p.x, p.y, event.getClickCount(), event.isPopupTrigger());
      // A null tip from the renderer leads to the fallback below.
      tip = renderComponent.getToolTipText(newEvent);
    }

    // Fall back to the header's own tool tip.
    if (tip == null) {
      tip = getToolTipText();
    }

    return tip;
  }
}
