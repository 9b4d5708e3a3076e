/*
 * Flattens one visited menu entry. An action goes into the sink collection, while a submenu's
 * direct entries are appended to the found list so the caller can reinsert them where the submenu
 * stood.
 */
package talvatra;

import java.util.Collection;
import java.util.List;

class CollectActionsVisitor extends MenuVisitor {
    final Collection sink;
    final List found;
    final MenuTreeModel model;

    CollectActionsVisitor(MenuTreeModel model, Collection sink, List found) {
        this.model = model;
        this.sink = sink;
        this.found = found;
    }

    @Override
    public void visitAction(ActionKey action) {
        if (action == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        sink.add(action);
    }

    @Override
    public void visitMenu(MenuBuilder menu) {
        if (menu == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Only direct entries are copied; a nested submenu comes along as one whole entry and is
        // not expanded.
        for (int i = 0, childCount = menu.getEntryCount(); i < childCount; i++) {
            found.add(menu.getEntry(i));
        }
    }
}
