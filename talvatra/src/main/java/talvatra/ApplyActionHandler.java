/*
 * Builds an editor's context menu: when the target editor is editable it adds one inner-line apply
 * entry from the source editor into the target, and then appends whatever contributor the source
 * editor had, after a separator.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ApplyActionHandler implements MenuContributor {
    private final MenuContributor next;
    final @NotNull TextEditor source;
    final @NotNull TextEditor target;
    final @NotNull String label;
    final boolean applyFlag;
    final DiffPanel owner;

    ApplyActionHandler(final DiffPanel owner, final TextEditor src, final TextEditor dest, final String label, final boolean forward) {
        super();
        this.owner = owner;
        this.source = src;
        this.target = dest;
        this.label = label;
        this.applyFlag = forward;
        // The source's contributor is read once, here; a contributor the source gets later is not
        // chained.
        this.next = src.getMenuContributor();
    }

    public void populate(final PopupMenu menu, final int line, final int column) {
        if (this.target.isEditable()) {
            menu.add(new InnerLineChangeAction(this.label, this.source, this.target, line, column, this.applyFlag));
        }
        if (this.next != null) {
            menu.addSeparator();
            this.next.populate(menu, line, column);
        }
    }
}
