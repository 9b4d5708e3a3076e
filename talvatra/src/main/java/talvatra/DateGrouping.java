/*
 * Declares one operation: turn a list of revisions into a list of groups, using a date format.
 */
package talvatra;

import java.text.DateFormat;
import java.util.List;

public interface DateGrouping {
    public List group(List revisions, DateFormat format);
}
