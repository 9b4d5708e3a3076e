/*
 * Column showing each entry's revision, as returned by ConflictEntry.getRevision.
 */
package talvatra;

public final class RevisionColumn4 extends LongValueColumn {
    public RevisionColumn4() {
        super(ColumnLabels.getRevisionLabel());
    }

    @Override
    protected Long getLongValue(ConflictEntry entry) {
        return entry.getRevision();
    }
}
