package talvatra;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Binds a dialog's action to a tree: a double click on a row runs the action, as its button
 * would, while the action is enabled.
 */
final class ComponentBinder {
  private ComponentBinder() {
  }

  public static void bind(final JTree tree, final Action2 action) {
    tree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)
            && tree.getRowForLocation(e.getX(), e.getY()) >= 0 && action.isEnabled()) {
          action.actionPerformed(null);
        }
      }
    });
  }
}
