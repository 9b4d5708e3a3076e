/*
 * Table column that shows each TransactionLocation by its name, with the name label as its header.
 */
package talvatra;

final class NameColumn2 extends ComparingRenderer {

    public NameColumn2() {
        super(UiLabels.getNameLabel());
    }

    protected String nameText(final TransactionLocation entry) {
        return entry.getName();
    }

    @Override
    protected String toText(final Object value) {
        return nameText((TransactionLocation)value);
    }
}
