package talvatra;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

/**
 * Type-ahead search on a table or tree: the characters typed in a quick run form a key, and the
 * first row from the current one on that matches the key is selected. A pause, Escape or a change
 * of the rows starts a new key.
 */
public abstract class RowFinder {
  /**
   * Characters typed further apart than this start a new key.
   */
  private static final long KEY_TIMEOUT_MILLIS = 1000;

  private final StringBuilder key = new StringBuilder();
  private long lastTyped;

  protected RowFinder(JComponent component) {
    component.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(KeyEvent e) {
        if (RowFinder.this.keyTyped(e.getKeyChar(), e.getModifiersEx(), e.getWhen())) {
          e.consume();
        }
      }
    });
  }

  protected abstract int getCurrentRow();

  protected abstract void selectRow(int row);

  /**
   * The first matching row, stepping by delta from the row after fromRow, or -1.
   */
  protected abstract int findRow(String key, int fromRow, int delta);

  public void rowsChanged() {
    key.setLength(0);
  }

  /**
   * Adds the character to the key and selects the first match, the current row included; returns
   * whether the character was taken.
   */
  boolean keyTyped(char c, int modifiers, long when) {
    if ((modifiers & (InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK)) != 0) {
      return false;
    }
    if (c == KeyEvent.VK_ESCAPE || c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c)) {
      key.setLength(0);
      return false;
    }
    if (when - lastTyped > KEY_TIMEOUT_MILLIS) {
      key.setLength(0);
    }
    lastTyped = when;
    key.append(c);

    final int row = findRow(key.toString(), getCurrentRow() - 1, 1);
    if (row >= 0) {
      selectRow(row);
    }
    return true;
  }
}
