package com.miratra.openapi.talvatra.gui.menu;

import java.util.List;

/**
 * createMenu returns a MenuStructure, which is itself a container for nested items.
 */
public interface MenuContainer {
    int getItemCount();

    List<? extends MenuItem> getItems();

    void removeItem( int index );

    /**
     * Create a new submenu at the given index and with the given <code>name</code>.
     * @param index the index at which the submenu should be added.
     * @param name the name (label) for the submenu.
     * @return the newly created submenu.
     */
    MenuStructure createMenu( int index, String name );
}
