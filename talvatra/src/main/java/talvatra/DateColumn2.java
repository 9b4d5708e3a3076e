/*
 * Column titled "Time" whose value is the date of the log entry in each EntryHolder row. The text
 * is shaped by the date format provider handed to the base class.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class DateColumn2 extends AbstractDateTimeFormatter {
    public DateColumn2(@NotNull DateFormatProvider dateFormatProvider) {
        super(LogText.getTime(), dateFormatProvider);
    }

    protected Date getDate(EntryHolder entryHolder) {
        return entryHolder.getEntry().getDate();
    }

    @Override
    protected Date toDate(Object obj) {
        return this.getDate((EntryHolder) obj);
    }
}
