/*
 * Table column that shows each TransactionLocation's revision limit from its display range. The
 * limit is prefixed "At most" when it is an upper limit and "At least" otherwise, so an upper
 * limit of 10 reads "At most 10".
 */
package talvatra;

final class PeriodColumn extends ComparingRenderer {

    public PeriodColumn() {
        super(UiLabels.getPeriodLabelText());
    }

    protected String periodText(final TransactionLocation entry) {
        final String prefix;
        if (entry.getDisplayRange().isRevisionIsUpperLimit()) {
            prefix = "At most";
        } else {
            prefix = "At least";
        }
        return prefix + " " + entry.getDisplayRange().getRevisionLimit();
    }

    @Override
    protected String toText(final Object value) {
        return periodText((TransactionLocation)value);
    }
}
