/*
 * Two shared MenuItem instances that carry only a type string, "separator" or "custom"; the
 * private constructor keeps them the only instances.
 */
package talvatra;

import com.miratra.openapi.talvatra.gui.menu.MenuItem;

class MenuItemMarker implements MenuItem {
    public static final MenuItemMarker SEPARATOR = new MenuItemMarker("separator");
    public static final MenuItemMarker CUSTOM = new MenuItemMarker("custom");
    private final String type;

    private MenuItemMarker(final String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
