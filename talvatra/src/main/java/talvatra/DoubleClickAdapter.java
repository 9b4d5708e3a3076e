/*
 * Runs an action listener when a table row is double-clicked, and can also bind a keystroke to the
 * same listener while the table has focus.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class DoubleClickAdapter extends MouseAdapter {
  private final ActionListener listener;
  private final TreeComponent table;

  public static void install(TreeComponent table, ActionListener listener) {
    // Enter with no modifiers is the default key.
    installWithKey(table, listener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
  }

  public static void installWithKey(TreeComponent table, ActionListener listener, KeyStroke key) {
    table.addMouseListener(new DoubleClickAdapter(table, listener));
    // A null key installs only the mouse handler.
    if (key != null) {
      table.registerKeyboardAction(listener, key, JComponent.WHEN_FOCUSED);
    }
  }

  private DoubleClickAdapter(TreeComponent table, ActionListener listener) {
    Preconditions.assertNotNull(listener);
    Preconditions.assertNotNull(table);
    this.listener = listener;
    this.table = table;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    if (!UiUtils.isDoubleClick(e)) {
      return;
    }

    // The event it builds carries the table as source, the command "doubleClicked" and the mouse
    // event's modifier flags.
    listener.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_FIRST, "doubleClicked", e.getModifiers()));
  }
}
