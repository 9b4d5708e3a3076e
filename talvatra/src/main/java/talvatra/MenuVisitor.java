/*
 * The base of a visitor over menu entries. visit records the entry as owner, lets the entry call
 * back the matching hook, and clears owner afterwards, even when the callback throws. Here the
 * hooks only check for null, and subclasses override the ones they need.
 */
package talvatra;

public abstract class MenuVisitor {
    private MenuEntry owner;

    protected MenuVisitor() {
    }

    /**
     * Only meaningful while visit is running, since owner is cleared as soon as visit returns.
     */
    MenuEntry getOwner() {
        final MenuEntry menuEntry = Checks.notNull(owner);
        if (menuEntry == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return menuEntry;
    }

    /**
     * The hook a separator entry calls when visited; it does nothing here.
     */
    protected void onStart() {
    }

    protected void visitAction(ActionKey action) {
        if (action == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    protected void visitMenu(MenuBuilder menu) {
        if (menu == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    protected void visitLabel(String label) {
        if (label == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    void visit(MenuEntry entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.owner = entry;
        try {
            entry.accept(this);
        } finally {
            this.owner = null;
        }
    }
}
