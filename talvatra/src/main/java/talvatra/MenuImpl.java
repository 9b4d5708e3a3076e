/*
 * Wraps a MenuBuilder as a MenuStructure and turns index-based API calls into builder edits.
 * Listing items is done by a MenuItemCollector visiting the builder, and every nested MenuImpl
 * reuses this menu's KeyBindingRegistrar.
 */
package talvatra;

import com.miratra.openapi.talvatra.gui.menu.MenuStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.KeyStroke;

final class MenuImpl implements MenuStructure {
    private final MenuBuilder menu;
    /**
     * Package-private so MenuItemCollector can pass the same registrar on to submenus.
     */
    final KeyBindingRegistrar menuContext;

    public MenuImpl(final MenuBuilder menuBuilder, final KeyBindingRegistrar registrar) {
        menu = menuBuilder;
        menuContext = registrar;
    }

    public String getType() {
        return "menu";
    }

    public int getItemCount() {
        return menu.getSize();
    }

    public List getItems() {
        final ArrayList list = new ArrayList();
        menu.accept(new MenuItemCollector(this, list));
        return Collections.unmodifiableList(list);
    }

    public void removeItem(final int n) {
        // The entry is first looked up by index and then removed as an object.
        Preconditions.checkArgument(n >= 0 && n < this.menu.getSize());
        this.menu.removeEntry(this.menu.getEntry(n));
    }

    public String getMenuName() {
        return menu.getName();
    }

    public void addSeparator(final int n) {
        // Insert positions run from 0 to the size inclusive; passing the size appends at the end.
        Preconditions.checkArgument(n >= 0 && n <= menu.getSize());
        menu.addSeparator(n);
    }

    public void addAction(final int n, final String id, final KeyStroke keyStroke, final String s, final String s2, final boolean b, final boolean b2) {
        Preconditions.checkArgument(n >= 0 && n <= menu.getSize());

        final ActionKey instance = ActionKey.of(id);
        // The key binding is registered before the ActionKey is inserted, so if registration
        // throws, the menu is left unchanged.
        menuContext.register(instance, keyStroke, s, s2, b, b2);
        menu.insertEntry(n, instance);
    }

    public MenuStructure createMenu(final int n, final String name) {
        Preconditions.checkArgument(n >= 0 && n <= menu.getSize());
        final MenuBuilder menuBuilder = new MenuBuilder(name);
        menu.insertEntry(n, menuBuilder);
        return new MenuImpl(menuBuilder, menuContext);
    }
}
