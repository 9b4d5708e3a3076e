/*
 * A menu item that also carries an action id string.
 */
package com.miratra.openapi.talvatra.gui.menu;

public interface MenuAction extends MenuItem {
    public String getId();

    public String getType();
}
