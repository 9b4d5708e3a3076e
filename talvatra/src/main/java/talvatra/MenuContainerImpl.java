/*
 * Exposes the top-level entries of a MenuTraversal through the MenuContainer API. Each menu is
 * wrapped in a MenuImpl that shares the same KeyBindingRegistrar, so actions added at any depth
 * register their key bindings in one place.
 */
package talvatra;

import com.miratra.openapi.talvatra.gui.menu.MenuContainer;
import com.miratra.openapi.talvatra.gui.menu.MenuStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MenuContainerImpl implements MenuContainer {
    private final MenuTraversal items;
    private final KeyBindingRegistrar menuContext;

    public MenuContainerImpl(final MenuTraversal menuTraversal, final KeyBindingRegistrar registrar) {
        items = menuTraversal;
        menuContext = registrar;
    }

    public int getItemCount() {
        return items.getEntries().size();
    }

    /**
     * Builds fresh MenuImpl wrappers on every call; the returned list is read-only and does not
     * follow later changes.
     */
    public List getItems() {
        final List list = new ArrayList();
        for (final MenuBarEntry menuBarEntry : (List<MenuBarEntry>) items.getEntries()) {
            list.add(new MenuImpl(menuBarEntry.getMenu(), menuContext));
        }
        return Collections.unmodifiableList(list);
    }

    public void removeItem(final int n) {
        Preconditions.checkArgument(n >= 0 && n < items.getEntries().size());
        items.removeEntry(n);
    }

    public MenuStructure createMenu(final int n, final String name) {
        // Unlike removeItem, n may equal the size, which appends: with 3 entries, createMenu(3,
        // ...) adds a fourth, while removeItem(3) is rejected.
        Preconditions.checkArgument(n >= 0 && n <= items.getEntries().size());
        final MenuBuilder menuBuilder = new MenuBuilder(name);
        items.addMenu(n, menuBuilder);
        return new MenuImpl(menuBuilder, menuContext);
    }
}
