/*
 * Supplies a table column, labelled with the URL label, whose cell text is a watched location's
 * root in display form.
 */
package talvatra;

final class RootColumn extends ComparingRenderer {

    public RootColumn() {
        super(UiLabels.getUrlLabel());
    }

    /**
     * Requires a non-null root, or toDisplayString throws.
     */
    protected String rootText(final TransactionLocation entry) {
        return entry.getRoot().toDisplayString();
    }

    @Override
    protected String toText(final Object value) {
        // Every cell value must be a TransactionLocation, or this cast throws ClassCastException.
        return rootText((TransactionLocation)value);
    }
}
