/*
 * Renders menu-tree nodes as styled text. Non-entries draw nothing, the shared placeholder shows a
 * greyed marker, separators appear struck through, and other entries show their describe text
 * built with the label resolver.
 */
package talvatra;

import com.jidesoft.swing.StyleRange;

final class EntryRenderer2 extends CellRenderer {
    private final ActionNameResolver labeler;

    public EntryRenderer2(ActionNameResolver labeler) {
        this.labeler = labeler;
    }

    @Override
    protected void render(Object value, StyledTextBuilder builder) {
        if (!(value instanceof MenuEntry)) {
            return;
        }

        // An identity test is enough here because PLACEHOLDER is a single shared instance declared
        // on MenuEntry.
        if (value == MenuEntry.PLACEHOLDER) {
            builder.setColor(getInactiveColor());
            builder.append("< placeholder >");
            return;
        }

        final MenuEntry menuEntry = (MenuEntry) value;
        // Separators render as struck-through blank padding instead of their describe text.
        if (menuEntry instanceof SeparatorEntry) {
            builder.setEffect(StyleRange.STYLE_STRIKE_THROUGH);
            builder.append("        ");
        } else {
            builder.append(menuEntry.describe(labeler));
        }
    }
}
