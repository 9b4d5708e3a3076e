/*
 * Holds the date and time patterns and lazily builds formats from them, caching each one until a
 * setter invalidates it. A missing pattern gets a locale-based default on first read. The combined
 * format uses the two patterns joined by a space, and only the raw patterns are persisted.
 */
package talvatra;

import java.text.DateFormat;

public class DateFormatSettings implements Persistable, DateFormatProvider {
    private String timePattern;
    private String datePattern;

    private DateFormat dateTimeFormat;
    private DateFormat dateFormat;
    private DateFormat timeFormat;

    public DateFormatSettings() {
    }

    public DateFormat getDateTimeFormat() {
        if (dateTimeFormat == null) {
            // When createDateFormat returns null, the locale's default date-time format is used
            // instead; either way the result is passed through createFormatter.
            dateTimeFormat = DateFormats.createDateFormat(getDateTimePattern());
            if (dateTimeFormat == null) {
                dateTimeFormat = DateFormat.getDateTimeInstance();
            }
            dateTimeFormat = DateFormats.createFormatter(dateTimeFormat);
        }
        return dateTimeFormat;
    }

    public DateFormat getDateFormat() {
        if (dateFormat == null) {
            ensureDatePattern();
            dateFormat = DateFormats.createDateFormat(datePattern);
            if (dateFormat == null) {
                dateFormat = DateFormat.getDateInstance();
            }
            dateFormat = DateFormats.createFormatter(dateFormat);
        }
        return dateFormat;
    }

    public DateFormat getTimeFormat() {
        if (timeFormat == null) {
            ensureTimePattern();
            timeFormat = DateFormats.createDateFormat(timePattern);
            if (timeFormat == null) {
                timeFormat = DateFormat.getTimeInstance();
            }
            timeFormat = DateFormats.createFormatter(timeFormat);
        }
        return timeFormat;
    }

    public String getDateTimePattern() {
        ensureDatePattern();
        ensureTimePattern();
        // For example, date pattern yyyy-MM-dd and time pattern HH:mm:ss give yyyy-MM-dd HH:mm:ss.
        return datePattern + ' ' + timePattern;
    }

    public String getDatePattern() {
        ensureDatePattern();
        return datePattern;
    }

    public void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
        dateFormat = null;
        // The combined format depends on both patterns, so it is dropped along with the date
        // format.
        dateTimeFormat = null;
    }

    public String getTimePattern() {
        ensureTimePattern();
        return timePattern;
    }

    public void setTimePattern(String timePattern) {
        this.timePattern = timePattern;
        timeFormat = null;
        dateTimeFormat = null;
    }

    private void ensureTimePattern() {
        if (timePattern == null) {
            // This assigns the field, so once any getter has run, the default is also what writeTo
            // persists.
            timePattern = DateFormats.adjustPattern(DateFormat.getTimeInstance(DateFormat.SHORT), "HH:mm:ss");
        }
    }

    private void ensureDatePattern() {
        if (datePattern == null) {
            datePattern = DateFormats.adjustPattern(DateFormat.getDateInstance(DateFormat.SHORT), "yyyy-MM-dd");
        }
    }

    public void writeTo(StateWriter out) {
        // Either value may still be null if no getter, setter or read filled it; readFrom then
        // yields null, and the defaults are rebuilt on demand.
        out.writeString("datePattern", datePattern);
        out.writeString("timePattern", timePattern);
    }

    public void readFrom(StateReader in) {
        datePattern = in.readString("datePattern", (String) null);
        timePattern = in.readString("timePattern", (String) null);
    }
}
