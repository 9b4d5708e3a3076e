package talvatra;

/**
 * One place on a menu bar: a menu, or a separator when the menu is null.
 */
final class MenuBarEntry {
    private final MenuBuilder menu;

    MenuBarEntry(MenuBuilder menu) {
        this.menu = menu;
    }

    public MenuBuilder getMenu() {
        return menu;
    }

    public boolean isSeparator() {
        return menu == null;
    }
}
