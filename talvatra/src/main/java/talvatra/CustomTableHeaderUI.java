/*
 * Windows table header delegate that fills the space right of the last column with a blank header
 * cell and installs its own mouse listener. Two non-public BasicTableHeaderUI methods are looked
 * up reflectively once, when the class loads, and are exposed through static invoke helpers for
 * that listener. A failed lookup is logged and leaves the matching field null.
 */
package talvatra;

import com.sun.java.swing.plaf.windows.WindowsTableHeaderUI;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CustomTableHeaderUI
  extends WindowsTableHeaderUI
{
  static final Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
  private static final Logger2 logger = LoggerFactory2.getLogger("q.windowsLookAndFeel.tableHeaderUI");
  /**
   * These fields must come after logger, because static initializers run in textual order and both
   * lookups log on failure.
   */
  static final Method getResizingColumnMethod = lookupGetResizingColumnMethod();
  static final Method updateRolloverColumnMethod = lookupUpdateRolloverColumnMethod();

  public static ComponentUI createUI(JComponent c)
  {
    return new CustomTableHeaderUI();
  }

  @Override
  protected MouseInputListener createMouseInputListener()
  {
    return new TableHeaderMouseInputListener(this);
  }

  @Override
  public void paint(Graphics g, JComponent c)
  {
    super.paint(g, c);

    TableColumnModel columnModel = this.header.getColumnModel();
    int columnCount = columnModel.getColumnCount();
    // With no columns there is no header rect for column 0 to anchor the filler, so nothing extra
    // is painted.
    if (columnCount == 0)
    {
      return;
    }

    int totalColumnWidth = columnModel.getTotalColumnWidth();
    int headerWidth = this.header.getWidth();
    // Only runs when the header is wider than its columns: for example, a 500-pixel header with
    // 420 pixels of columns gets a filler cell at x + 420 that is 80 pixels wide and as tall as
    // column 0's header.
    if (headerWidth > totalColumnWidth)
    {
      TableCellRenderer headerRenderer = this.header.getDefaultRenderer();
      // The renderer is asked for a cell with a null value and column index columnCount, one past
      // the last real column.
      Component rendererComponent = headerRenderer.getTableCellRendererComponent(this.header.getTable(), null, false, false, -1, columnCount);
      Rectangle rectangle = this.header.getHeaderRect(0);
      rectangle.x += totalColumnWidth;
      rectangle.width = (headerWidth - totalColumnWidth);
      this.rendererPane.paintComponent(g, rendererComponent, this.header, rectangle.x, rectangle.y, rectangle.width, rectangle.height, true);
      // Detaches the renderer component from the renderer pane after this one-off paint.
      this.rendererPane.removeAll();
    }
  }

  private static Method lookupGetResizingColumnMethod()
  {
    try
    {
      Method m = BasicTableHeaderUI.MouseInputHandler.class.getDeclaredMethod("getResizingColumn", Point.class);
      // setAccessible lets the static helpers below call these non-public methods.
      m.setAccessible(true);
      return m;
    }
    catch (NoSuchMethodException e)
    {
      logger.error("could not find BasicTableHeaderUI.MouseInputHandler.getResizingColumn");
      return null;
    }
  }

  private static Method lookupUpdateRolloverColumnMethod()
  {
    try
    {
      Method m = BasicTableHeaderUI.class.getDeclaredMethod("updateRolloverColumn", MouseEvent.class);
      m.setAccessible(true);
      return m;
    }
    catch (NoSuchMethodException e)
    {
      logger.error("could not find BasicTableHeaderUI.updateRolloverColumn");
      return null;
    }
  }

  static TableColumn invokeGetResizingColumn(BasicTableHeaderUI.MouseInputHandler handler, Point point)
  {
    try
    {
      // Needs a successful lookup; with a null method field, invoke throws NullPointerException,
      // which is not caught here. Reflection failures are logged and rethrown unchecked as
      // UnexpectedStateException.
      return (TableColumn) getResizingColumnMethod.invoke(handler, point);
    }
    catch (IllegalAccessException e)
    {
      logger.error("error invoking BasicTableHeaderUI.MouseInputHandler.getResizingColumn", e);
      throw new UnexpectedStateException(e);
    }
    catch (InvocationTargetException e)
    {
      logger.error("error invoking BasicTableHeaderUI.MouseInputHandler.getResizingColumn", e);
      throw new UnexpectedStateException(e);
    }
  }

  static void invokeUpdateRolloverColumn(BasicTableHeaderUI headerUI, MouseEvent event)
  {
    try
    {
      updateRolloverColumnMethod.invoke(headerUI, event);
    }
    catch (IllegalAccessException e)
    {
      logger.error("error invoking BasicTableHeaderUI.updateRolloverColumn", e);
      throw new UnexpectedStateException(e);
    }
    catch (InvocationTargetException e)
    {
      logger.error("error invoking BasicTableHeaderUI.updateRolloverColumn", e);
      throw new UnexpectedStateException(e);
    }
  }
}
