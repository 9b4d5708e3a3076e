/*
 * Serves as the base for date columns. A subclass extracts a Date, which is formatted through the
 * shared PreferenceStore for display and compared by millisecond time for sorting. install hooks
 * an ancestor listener onto the table, so preference changes repaint the table while it is
 * attached.
 */
package talvatra;

import java.util.Date;

public abstract class DateCellRenderer extends IconlessRenderer implements SortableRenderer {
    /**
     * Set by install. RepaintOnChange reads this field and skips repainting while it is still
     * null.
     */
    TreeComponent table;

    protected abstract Date toDate(Object obj);

    protected DateCellRenderer(String title) {
        super(title);
        if (title == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected String toText(Object object) {
        Date date = toDate(object);
        if (date == null) {
            return null;
        }
        return PreferenceStore.INSTANCE.format(date, this);
    }

    public final int compare(Object objectA, Object objectB, boolean asc) {
        // The result of applyOrder is negated, reversing the direction asc alone would give.
        return -CompareUtils.applyOrder(compareDates(objectA, objectB), asc);
    }

    public void install(TreeComponent table) {
        this.table = Preconditions.checkNotNull(table);
        table.addAncestorListener(new AncestorRepaintListener(this, new RepaintOnChange(this)));
    }

    /**
     * Null rows are ranked first, then null dates, both through compareNullity. Only two real
     * dates are compared, by getTime.
     */
    private int compareDates(Object objectA, Object objectB) {
        if (objectA == null || objectB == null) {
            return CompareUtils.compareNullity(objectA, objectB);
        }
        Date dateA = toDate(objectA);
        Date dateB = toDate(objectB);
        if (dateA == null || dateB == null) {
            return CompareUtils.compareNullity(dateA, dateB);
        }
        return CompareUtils.compareLongs(dateA.getTime(), dateB.getTime());
    }
}
