/*
 * Table column that shows repository profiles by their last-used date, formatted with the supplied
 * DateFormat, and sorts them by that date.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

final class DateColumn extends IconlessRenderer {
    private final DateFormat dateFormat;

    public DateColumn(final DateFormat dateFormat) {
        super(Messages.dateColumnTitle());

        // A null format is rejected at construction, so formatDate can use it without a check.
        this.dateFormat = Preconditions.checkNotNull(dateFormat);
    }

    protected String formatDate(@NotNull RepositoryProfile profile) {
        final Date lastUsed = profile.getLastUsed();

        // A profile that has never been used renders as null text rather than a formatted date.
        if (lastUsed == null) {
            return null;
        }

        return dateFormat.format(lastUsed);
    }

    /**
     * Computes the natural order first, then lets CompareUtils.applyOrder flip it when reverse is
     * set.
     */
    public int compareDates(RepositoryProfile o1, RepositoryProfile o2, boolean reverse) {
        return CompareUtils.applyOrder(compareDateValues(o1, o2), reverse);
    }

    private int compareDateValues(RepositoryProfile o1, RepositoryProfile o2) {
        final Date i1 = o1.getLastUsed();
        final Date i2 = o2.getLastUsed();

        // When either date is missing, the order comes from nullity alone through compareNullity;
        // this also covers two missing dates.
        if (i1 == null || i2 == null) {
            return CompareUtils.compareNullity(i1, i2);
        }

        // Compares millisecond timestamps, so two dates that format the same but differ in time
        // still order correctly.
        return CompareUtils.compareLongs(i1.getTime(), i2.getTime());
    }

    protected String toText(Object value) {
        return formatDate((RepositoryProfile) value);
    }

    public int compare(Object o1, Object o2, boolean reverse) {
        return compareDates((RepositoryProfile) o1, (RepositoryProfile) o2, reverse);
    }
}
