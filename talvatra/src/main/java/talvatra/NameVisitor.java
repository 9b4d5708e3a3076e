/*
 * Builds a full label for each action in a menu by joining the names of the enclosing submenus,
 * each followed by " | ", with the action's resolved label, and hands the result to emit. labelFor
 * runs a NameCapture over a traversal to look up one action's label and returns null if that
 * action is never reached. Example: an action labelled Open inside submenu Recent inside submenu
 * File emits "File | Recent | Open".
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class NameVisitor extends MenuVisitorBase {
    protected abstract void emit(String value, ActionKey action);

    public static String labelFor(ActionKey action, MenuTraversal traversal, ActionNameResolver labeler) {
        final String[] value = new String[1];
        traversal.accept(new NameCapture(labeler, action, value));
        return value[0];
    }

    /**
     * A stack of "name | " strings, one per submenu being descended. visitMenu pushes before
     * descending and pops after, so sibling submenus never share a prefix.
     */
    private final List prefixes = new ArrayList();
    private final ActionNameResolver labeler;

    public NameVisitor(ActionNameResolver labeler) {
        this.labeler = Checks.notNull(labeler);
    }

    @Override
    public void visitAction(ActionKey action) {
        if (action == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final StringBuilder buffer = new StringBuilder();
        for (Iterator iterator = prefixes.iterator(); iterator.hasNext();) {
            buffer.append((String) iterator.next());
        }

        String label = labeler.resolve(action);
        // A trailing Messages2.LABEL_SUFFIX is cut off before joining.
        if (label.endsWith(Messages2.LABEL_SUFFIX)) {
            label = label.substring(0, label.length() - Messages2.LABEL_SUFFIX.length());
        }
        buffer.append(label);

        emit(buffer.toString(), action);
    }

    @Override
    public void visitMenu(MenuBuilder menu) {
        if (menu == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        prefixes.add(menu.getName() + " | ");
        super.visitMenu(menu);
        prefixes.remove(prefixes.size() - 1);
    }
}
