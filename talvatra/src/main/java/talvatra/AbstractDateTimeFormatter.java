/*
 * Formats dates for a named property using a date-time format and a time format. Both are fetched
 * once from the provider when the object is built and reused by every later call.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractDateTimeFormatter extends DateCellRenderer {
    private final DateFormat dateTimeFormat;
    private final DateFormat timeFormat;

    public AbstractDateTimeFormatter(
            @NotNull String propertyName,
            @NotNull DateFormatProvider dateFormatProvider
    ) {
        super(propertyName);
        Preconditions.checkNotNull(dateFormatProvider);
        // The provider is read only here, so any format it hands out later is never seen by this
        // instance.
        dateTimeFormat = dateFormatProvider.getDateTimeFormat();
        timeFormat = dateFormatProvider.getTimeFormat();
    }

    public final String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }

    public final String formatTime(Date date) {
        return timeFormat.format(date);
    }
}
