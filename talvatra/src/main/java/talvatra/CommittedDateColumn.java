/*
 * Date column that shows the committed date from a status's entry properties.
 */
package talvatra;

import java.util.Date;
import java.util.Map;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

final class CommittedDateColumn extends DateColumn3 {
    public CommittedDateColumn(DateFormatProvider formatProvider) {
        super("svn:entry:committed-date", ColumnLabels.getLastChangedLabel(), formatProvider);
    }

    @Override
    protected Date readDate(SVNStatusEx status) {
        // A missing property map or property gives a null string, which is passed as it is to
        // parseSvnDate.
        Map entryProperties = status.getEntryProperties();
        String value = entryProperties != null ? (String) entryProperties.get("svn:entry:committed-date") : null;
        return SvnStatusScanner2.parseSvnDate(value);
    }
}
