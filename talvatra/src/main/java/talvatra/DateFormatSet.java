/*
 * Holds three DateFormat objects and a pattern string for DateFormatProvider callers, together
 * with the Preferences they belong to.
 */
package talvatra;

import java.text.DateFormat;

class DateFormatSet implements DateFormatProvider {
    final DateFormat shortFormat;
    final DateFormat mediumFormat;
    final DateFormat longFormat;
    final String pattern;
    final Preferences owner;

    DateFormatSet(Preferences owner, DateFormat shortFormat, DateFormat mediumFormat, DateFormat longFormat, String pattern) {
        this.owner = owner;
        this.shortFormat = shortFormat;
        this.mediumFormat = mediumFormat;
        this.longFormat = longFormat;
        this.pattern = pattern;
    }

    /**
     * Returns the format passed as shortFormat.
     */
    public DateFormat getDateTimeFormat() {
        return shortFormat;
    }

    /**
     * Returns the format passed as mediumFormat.
     */
    public DateFormat getTimeFormat() {
        return mediumFormat;
    }

    /**
     * Returns the format passed as longFormat.
     */
    public DateFormat getDateFormat() {
        return longFormat;
    }

    public String getDateTimePattern() {
        return pattern;
    }
}
