/*
 * Renders the revision column. The text is the entry's label followed by its revision number in
 * parentheses, or the bare number when there is no label. The icon comes from the optional status
 * provider, and toRevision gives the superclass the entry's revision number.
 */
package talvatra;

import javax.swing.Icon;
import javax.swing.SwingConstants;

final class RevisionCellRenderer extends RevisionComparator3<ChangeEntry> {
    private final RevisionStatusProvider revisionStatus;

    public RevisionCellRenderer(RevisionStatusProvider revisionStatusProvider) {
        super(LogText.getRevision());
        this.revisionStatus = revisionStatusProvider;
        // The text goes to the left of the icon.
        setHorizontalTextPosition(SwingConstants.LEFT);
    }

    @Override
    protected Long toRevision(ChangeEntry entry) {
        return new Long(entry.getLocation().getRevisionNumber());
    }

    @Override
    public void render(ChangeEntry entry, StyledTextBuilder builder) {
        // E.g. label L with revision 42 renders as L, a space, getSeparator(), then (42); with no
        // label it renders as 42.
        String label = entry.getLabel();
        if (label != null) {
            builder.append(label);
            builder.append(" ");
            builder.append(getSeparator());
            builder.append("(");
            builder.append(String.valueOf(entry.getLocation().getRevisionNumber()));
            builder.append(")");
            return;
        }
        builder.append(String.valueOf(entry.getLocation().getRevisionNumber()));
    }

    @Override
    protected Icon getIcon(ChangeEntry entry) {
        // Without a status provider the column shows no icon.
        if (this.revisionStatus == null) {
            return null;
        }
        return this.revisionStatus.getRevisionIcon(entry.getLocation().getRevisionNumber());
    }
}
