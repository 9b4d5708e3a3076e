/*
 * Gives back the same menu on every getPopupMenu call, whether it was built through of or the
 * constructor.
 */
package talvatra;

import javax.swing.JPopupMenu;

/**
 * Supplies one fixed popup menu.
 */
public final class PopupMenuHolder implements PopupMenuProvider {
  private final JPopupMenu menu;

  public static PopupMenuHolder of(JPopupMenu menu) {
    return new PopupMenuHolder(menu);
  }

  public PopupMenuHolder(JPopupMenu menu) {
    // A null menu fails here at once, so getPopupMenu never returns null.
    this.menu = Preconditions.checkNotNull(menu);
  }

  public JPopupMenu getPopupMenu() {
    return menu;
  }
}
