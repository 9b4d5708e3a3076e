/*
 * Base for columns whose value is a Long, with no icon. Subclasses supply only getLongValue. That
 * number is rendered as decimal text through valueText, and toRevision returns the same raw Long,
 * not text, to the superclass.
 */
package talvatra;

import javax.swing.Icon;

public abstract class LongValueColumn extends RevisionComparator3 {
    protected LongValueColumn(String label) {
        super(label);
    }

    protected abstract Long getLongValue(ConflictEntry entry);

    protected Icon getIcon(ConflictEntry entry) {
        return null;
    }

    public void render(ConflictEntry entry, StyledTextBuilder builder) {
        // A null value from valueText is passed to the builder unchanged.
        builder.append(this.valueText(entry));
    }

    /**
     * Returns decimal text, e.g. 1234 gives "1234". A null value stays null.
     */
    public String valueText(ConflictEntry entry) {
        Long value = this.getLongValue(entry);
        return value != null ? String.valueOf(value) : null;
    }

    protected Icon getIcon(Object entry) {
        return getIcon((ConflictEntry) entry);
    }

    public void render(Object entry, StyledTextBuilder builder) {
        render((ConflictEntry) entry, builder);
    }

    protected Long toRevision(Object entry) {
        return getLongValue((ConflictEntry) entry);
    }
}
