/*
 * Always returns the factory's file popup, read from its field on each call, so rebuilt popups
 * show up.
 */
package talvatra;

import javax.swing.JPopupMenu;

class FilePopupProvider implements PopupMenuProvider {
    final MenuFactory menuFactory;

    FilePopupProvider(MenuFactory factory) {
        menuFactory = factory;
    }

    public JPopupMenu getPopupMenu() {
        return menuFactory.filePopup;
    }
}
