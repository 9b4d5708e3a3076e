package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Runs an action of the transactions tree (show changes) when a row is double-clicked or Enter is
 * pressed, as DoubleClickAdapter does for the file tables.
 */
final class ChangeSetCallback2 extends MouseAdapter {
  private final BrowserTree tree;
  private final Action action;

  public static void attach(BrowserTree tree, Action action) {
    tree.addMouseListener(new ChangeSetCallback2(tree, action));
    tree.registerKeyboardAction(action, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
  }

  private ChangeSetCallback2(BrowserTree tree, Action action) {
    this.tree = Preconditions.checkNotNull(tree);
    this.action = Preconditions.checkNotNull(action);
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    // Only a double click on a row runs the action, and only while it is enabled.
    if (!UiUtils.isDoubleClick(e) || tree.getRowForLocation(e.getX(), e.getY()) < 0 || !action.isEnabled()) {
      return;
    }
    action.actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_FIRST, "doubleClicked", e.getModifiers()));
  }
}
