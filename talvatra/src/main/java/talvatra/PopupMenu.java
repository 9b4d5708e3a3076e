package talvatra;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A context menu built item by item from actions; getMenu() gives it as a JMenu, whose popup is
 * shown, or which is added to another menu as a submenu. Separators show only between items.
 */
public class PopupMenu {
  private final JMenu menu;
  private final boolean showIcons;
  private boolean separatorPending;

  /**
   * @param showIcons false builds items without the actions' icons
   */
  public PopupMenu(String name, boolean showIcons) {
    menu = new JMenu(name);
    this.showIcons = showIcons;
  }

  public PopupMenu(boolean showIcons) {
    this("", showIcons);
  }

  public JMenuItem add(Action2 action) {
    return add(MenuBuilder.createItem(action, showIcons));
  }

  public JMenuItem addAction(Action2 action) {
    return add(action);
  }

  public JMenuItem addItem(Action2 action) {
    return add(action);
  }

  public JMenuItem add(JMenuItem item) {
    if (separatorPending) {
      menu.addSeparator();
      separatorPending = false;
    }
    return menu.add(item);
  }

  public JMenuItem addSubmenu(JMenu submenu) {
    return add(submenu);
  }

  public JMenuItem add(String text) {
    return addLabel(text);
  }

  /**
   * A disabled item that only shows the text.
   */
  public JMenuItem addLabel(String text) {
    final JMenuItem item = new JMenuItem(text);
    item.setEnabled(false);
    return add(item);
  }

  /**
   * The separator is placed only when an item follows it.
   */
  public void addSeparator() {
    separatorPending = !isEmpty();
  }

  public void clear() {
    menu.removeAll();
    separatorPending = false;
  }

  public boolean isEmpty() {
    return menu.getMenuComponentCount() == 0;
  }

  public JMenu getMenu() {
    return menu;
  }

  public JMenu getProvider() {
    return getMenu();
  }

  public JMenu build() {
    return getMenu();
  }

  public JMenu asSubmenu() {
    return getMenu();
  }
}
