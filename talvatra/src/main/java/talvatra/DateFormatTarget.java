package talvatra;

import java.text.DateFormat;

/**
 * Receives a new format, or null when no valid format is available.
 */
public interface DateFormatTarget {

    /** @param defaultFormat the new date format, may be {@code null} */
    void setFormat( /*@Nullable*/ DateFormat defaultFormat );
    
}
