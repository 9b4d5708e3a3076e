package talvatra;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A button that drops down the menu of earlier entries below itself; it is disabled while that
 * menu is empty.
 */
final class HistoryButton {
  private final JButton button;
  private JPopupMenu menu;

  HistoryButton(String title) {
    button = new JButton(title);
    button.setIcon(Icons2.getDropDownIcon());
    button.setEnabled(false);
    button.addActionListener(event -> PopupMenus.showBelow(button, menu));
  }

  /**
   * A null menu (no history) leaves the button disabled.
   */
  public void setMenu(JPopupMenu menu) {
    this.menu = menu;
    button.setEnabled(menu != null && menu.getComponentCount() > 0);
  }

  public JComponent getComponent() {
    return button;
  }
}
