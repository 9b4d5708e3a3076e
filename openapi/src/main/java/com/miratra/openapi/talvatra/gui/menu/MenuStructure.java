package com.miratra.openapi.talvatra.gui.menu;

import javax.swing.KeyStroke;

/**
 * Ids given to addAction are plain strings, so a typo is not caught by the compiler. Check them
 * against ProjectActionIds.ALL_IDS. The accelerator may be null, meaning the entry has no
 * shortcut.
 */
public interface MenuStructure extends MenuItem, MenuContainer {
    String getType();

    String getMenuName();

    /**
     * Create an action at the given <code>index</code> in the menu with the given <code>id</code>.
     * @param index the index at which the action should appear.
     * @param id the id (see {@link ProjectActionIds}).
     * @param accelerator the accelerator or null.
     * @param label the label for this menu entry.
     * @param iconName the name of the icon to use.
     * @param defaultComponent whether the menu entry is the default for this menu.
     * @param displayedOnMenu whether the menu entry should be displayed on the menu.
     */
    void addAction( int index, String id, KeyStroke accelerator, String label, String iconName, boolean defaultComponent, boolean displayedOnMenu );

    /**
     * Create a separator at the given <code>index</code> within the menu.
     * @param index the index at which the separator should go.
     */
    void addSeparator( int index );
}
