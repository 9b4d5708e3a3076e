/*
 * Makes a visitor descend into submenus by handing itself to the submenu's builder, which lets
 * subclasses such as NameVisitor wrap that descent.
 */
package talvatra;

public abstract class MenuVisitorBase extends MenuVisitor {
    protected MenuVisitorBase() {
    }

    @Override
    public void visitMenu(MenuBuilder menu) {
        if (menu == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        menu.accept(this);
    }
}
