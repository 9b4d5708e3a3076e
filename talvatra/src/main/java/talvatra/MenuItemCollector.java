/*
 * Visitor that turns a MenuBuilder's contents into MenuItem objects appended, in visiting order,
 * to a list the caller supplies. onStart adds the SEPARATOR marker, labels add the CUSTOM marker,
 * actions become ActionMenuItem and submenus become MenuImpl wrappers that reuse the owner's
 * registrar.
 */
package talvatra;

import java.util.List;

class MenuItemCollector extends MenuVisitor {
    final List items;
    final MenuImpl owner;

    MenuItemCollector(final MenuImpl menu, final List items) {
        super();
        this.owner = menu;
        this.items = items;
    }

    @Override
    protected void onStart() {
        this.items.add(MenuItemMarker.SEPARATOR);
    }

    @Override
    protected void visitAction(final ActionKey actionKey) {
        // A null argument to any visit method is rejected with IllegalArgumentException and
        // nothing is added.
        if (actionKey == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.items.add(new ActionMenuItem(actionKey.getId()));
    }

    @Override
    protected void visitMenu(final MenuBuilder menuBuilder) {
        if (menuBuilder == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.items.add(new MenuImpl(menuBuilder, this.owner.menuContext));
    }

    @Override
    protected void visitLabel(final String s) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The label text is dropped; only the CUSTOM marker is recorded.
        this.items.add(MenuItemMarker.CUSTOM);
    }
}
