package com.miratra.openapi.talvatra.gui.menu;

import java.util.List;

import javax.swing.KeyStroke;

/**
 * Helpers for changing menus in IActionProvider.modifyMenuBar.
 */
public final class MenuUtils {

    private MenuUtils() {
    }

    /**
     * Inserts an action right after the entry with id afterId, searching all menus and submenus.
     * The other arguments are those of {@link MenuStructure#addAction}.
     *
     * @return false if no entry has the id afterId; then nothing is inserted
     */
    public static boolean insertActionAfter( String afterId, String id, KeyStroke accelerator, String label, String iconName, boolean defaultComponent, boolean displayedOnMenu, MenuContainer container ) {
        final List<? extends MenuItem> items = container.getItems();
        for ( int index = 0; index < items.size(); index++ ) {
            final MenuItem item = items.get( index );
            if ( item instanceof MenuAction && container instanceof MenuStructure && afterId.equals( ( (MenuAction) item ).getId() ) ) {
                ( (MenuStructure) container ).addAction( index + 1, id, accelerator, label, iconName, defaultComponent, displayedOnMenu );
                return true;
            }
            if ( item instanceof MenuStructure && insertActionAfter( afterId, id, accelerator, label, iconName, defaultComponent, displayedOnMenu, (MenuStructure) item ) ) {
                return true;
            }
        }
        return false;
    }
}
