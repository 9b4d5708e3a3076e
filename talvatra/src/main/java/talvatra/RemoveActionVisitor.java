/*
 * Visits a menu recursively and, for each action found, removes the NamedAction2 that the editor's
 * entriesByAction map gives for it from the given list; every visited action must have such a
 * mapping.
 */
package talvatra;

import java.util.List;

class RemoveActionVisitor extends MenuVisitorBase {
    final List entries;
    final MenuTreeEditor owner;

    RemoveActionVisitor(MenuTreeEditor owner, List entries) {
        this.owner = owner;
        this.entries = entries;
    }

    @Override
    public void visitAction(ActionKey action) {
        if (action == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final NamedAction2 namedAction2 = (NamedAction2) owner.entriesByAction.get(action);
        Checks.notNull(namedAction2);
        entries.remove(namedAction2);
    }
}
