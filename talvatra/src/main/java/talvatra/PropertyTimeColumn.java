/*
 * Date column that shows when an entry's properties were last updated, read from the
 * svn:entry:prop-time entry property.
 */
package talvatra;

import java.util.Date;
import java.util.Map;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

final class PropertyTimeColumn extends DateColumn3 {
    public PropertyTimeColumn(DateFormatProvider formatProvider) {
        super("svn:entry:prop-time", ColumnLabels.getPropsUpdatedLabel(), formatProvider);
    }

    @Override
    protected Date readDate(SVNStatusEx status) {
        Map entryProperties = status.getEntryProperties();
        // A missing map or property passes null to parseSvnDate.
        String value = entryProperties != null ? (String) entryProperties.get("svn:entry:prop-time") : null;
        return SvnStatusScanner2.parseSvnDate(value);
    }
}
