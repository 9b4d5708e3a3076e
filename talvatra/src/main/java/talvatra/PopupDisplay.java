package talvatra;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Shows a popup menu below the component it belongs to, left-aligned with it, as a drop-down.
 */
final class PopupDisplay {
  private PopupDisplay() {
  }

  public static void show(JComponent anchor, JPopupMenu menu) {
    menu.show(anchor, 0, anchor.getHeight());
  }
}
