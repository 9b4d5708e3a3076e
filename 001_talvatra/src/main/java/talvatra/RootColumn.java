package talvatra;

final class RootColumn extends ComparingRenderer {

    public RootColumn() {
        super(UiLabels.getUrlLabel());
    }

    /**
     * Requires a non-null root, or getName throws.
     */
    protected String rootText(final TransactionLocation entry) {
        return entry.getRoot().getName();
    }

    @Override
    protected String toText(final Object value) {
        return rootText((TransactionLocation)value);
    }
}
