/*
 * An entry wrapping a MenuBuilder. It describes itself by the menu's name, passes the builder to
 * visitMenu, and persists the builder as the "subMenu" child.
 */
package talvatra;

final class SubMenuEntry implements MenuEntry {
    /**
     * Null after the no-argument constructor until readFrom fills it.
     */
    private MenuBuilder menu;

    public SubMenuEntry() {
    }

    public SubMenuEntry(MenuBuilder menu) {
        this.menu = menu;
    }

    public String describe(ActionNameResolver labeler) {
        return menu.getName();
    }

    public void accept(MenuVisitor visitor) {
        visitor.visitMenu(menu);
    }

    @Override
    public String toString() {
        return "menu " + menu.getName();
    }

    public MenuBuilder getMenu() {
        return menu;
    }

    public void writeTo(StateWriter writer) {
        writer.writeChild("subMenu", menu);
    }

    public void readFrom(StateReader reader) {
        // A missing child raises a format error instead of leaving the menu null.
        menu = (MenuBuilder) reader.readChild("subMenu", (Persistable) null);
        if (menu == null) {
            throw new FormatException("subMenu expected");
        }
    }
}
