/*
 * Base type for menu entries, told apart only by a type string.
 */
package com.miratra.openapi.talvatra.gui.menu;

public interface MenuItem {

    public String getType();
}
