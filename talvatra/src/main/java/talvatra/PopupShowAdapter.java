package talvatra;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Shows a status panel's context menu on the component where the platform's popup gesture happens.
 */
final class PopupShowAdapter extends MouseAdapter {
  private final JPopupMenu menu;
  private final JComponent component;

  PopupShowAdapter(StatusPanel owner, JPopupMenu menu, JComponent component) {
    this.menu = menu;
    this.component = component;
  }

  public void mousePressed(MouseEvent e) {
    showIfPopup(e);
  }

  public void mouseReleased(MouseEvent e) {
    showIfPopup(e);
  }

  private void showIfPopup(MouseEvent e) {
    if (e.isPopupTrigger()) {
      menu.show(component, e.getX(), e.getY());
    }
  }
}
