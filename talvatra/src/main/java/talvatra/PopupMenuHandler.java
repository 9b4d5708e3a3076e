package talvatra;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows the repository browser tree's context menu where the platform's popup gesture happens.
 */
final class PopupMenuHandler extends MouseAdapter {
  private final JPopupMenu menu;

  PopupMenuHandler(JPopupMenu menu) {
    this.menu = Preconditions.checkNotNull(menu);
  }

  public void mousePressed(MouseEvent e) {
    showIfPopup(e);
  }

  public void mouseReleased(MouseEvent e) {
    showIfPopup(e);
  }

  private void showIfPopup(MouseEvent e) {
    if (e.isPopupTrigger()) {
      menu.show((Component) e.getSource(), e.getX(), e.getY());
    }
  }
}
