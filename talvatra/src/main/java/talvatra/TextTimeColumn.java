/*
 * Date column for the text-updated time, read from the svn:entry:text-time entry property of a
 * status and parsed by SvnStatusScanner2.
 */
package talvatra;

import java.util.Date;
import java.util.Map;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

final class TextTimeColumn extends DateColumn3 {
    public static final String PROPERTY_NAME = "svn:entry:text-time";

    public TextTimeColumn(DateFormatProvider formats) {
        super(PROPERTY_NAME, ColumnLabels.getTextUpdatedLabel(), formats);
    }

    @Override
    protected Date readDate(SVNStatusEx status) {
        Map propertyValues = status.getEntryProperties();
        // A status without entry properties yields a null string, which is passed to the parser.
        String dateString = propertyValues != null ?
                (String) propertyValues.get(PROPERTY_NAME) : null;
        return SvnStatusScanner2.parseSvnDate(dateString);
    }
}
