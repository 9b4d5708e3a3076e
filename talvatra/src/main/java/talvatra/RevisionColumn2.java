/*
 * Column titled "Revision" that compares rows by the entry's revision number, boxed as a Long. It
 * draws no icon and renders the revision as plain decimal text.
 */
package talvatra;

import javax.swing.Icon;

public final class RevisionColumn2 extends RevisionComparator3<EntryHolder> {
    public RevisionColumn2() {
        super(LogText.getRevision());
    }

    @Override
    protected Long toRevision(EntryHolder entryHolder) {
        return new Long(entryHolder.getEntry().getRevision());
    }

    @Override
    protected Icon getIcon(EntryHolder entryHolder) {
        return null;
    }

    @Override
    public void render(EntryHolder entryHolder, StyledTextBuilder styledTextBuilder) {
        styledTextBuilder.append(String.valueOf(entryHolder.getEntry().getRevision()));
    }
}
