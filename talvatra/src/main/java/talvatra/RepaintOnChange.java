package talvatra;

/**
 * Preference listener that repaints a date renderer's table, so cells are formatted again through
 * PreferenceStore.
 */
class RepaintOnChange implements ValueListener {
    final DateCellRenderer owner;

    RepaintOnChange(DateCellRenderer aDateCellRenderer) {
        owner = aDateCellRenderer;
    }

    public void repaintOwner(PreferenceStore value) {
        // No repaint happens until install has set the table.
        if (owner.table != null) {
            owner.table.repaint();
        }
    }

    public void onValue(Object value) {
        // The value is cast to PreferenceStore, so a value of any other type throws
        // ClassCastException.
        repaintOwner((PreferenceStore) value);
    }
}
