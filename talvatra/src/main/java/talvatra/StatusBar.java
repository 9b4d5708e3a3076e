package talvatra;

import java.awt.Component;
import java.awt.Cursor;

/**
 * The mouse cursor of a window while it is busy or over a link: a cursor set over the window's
 * own one, which clearCursor drops and restoreCursor brings back. Does nothing until it is
 * attached to its window.
 */
public final class StatusBar {
  private Component window;
  private Cursor saved;

  /**
   * The cursor of a component of its own, such as a table.
   */
  public static StatusBar forTable(Component component) {
    StatusBar cursor = new StatusBar();
    cursor.attach(component);
    return cursor;
  }

  void attach(Component window) {
    this.window = window;
  }

  public void setCursor(Cursor cursor) {
    if (window == null) {
      return;
    }
    if (saved == null) {
      saved = window.getCursor();
    }
    window.setCursor(cursor);
  }

  /**
   * Back to the default cursor.
   */
  public void clearCursor() {
    if (window != null) {
      window.setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Back to the cursor the window had before setCursor.
   */
  public void restoreCursor() {
    if (window != null && saved != null) {
      window.setCursor(saved);
      saved = null;
    }
  }
}
