/*
 * Chooses the popup for the browser views from the current selection: a VirtualNode gets the
 * change-set popup, and anything else, including no selection, gets the directory popup, read from
 * the factory on each call.
 */
package talvatra;

import javax.swing.JPopupMenu;

class ContextPopupProvider implements PopupMenuProvider {
    final BrowserViews selection;
    final MenuFactory menuFactory;

    ContextPopupProvider(MenuFactory factory, BrowserViews views) {
        menuFactory = factory;
        selection = views;
    }

    public JPopupMenu getPopupMenu() {
        ProjectNode node = (ProjectNode) selection.getSelectedValue();
        if (node != null && node instanceof VirtualNode) {
            return menuFactory.changeSetPopup;
        }
        return menuFactory.directoryPopup;
    }
}
