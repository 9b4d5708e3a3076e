/*
 * Date column showing the file's last modification time on disk.
 */
package talvatra;

import java.io.File;
import java.util.Date;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

final class LocalTimeColumn extends DateColumn3 {
    public LocalTimeColumn(DateFormatProvider formatProvider) {
        super("Local Time", ColumnLabels.getFileTimeLabel(), formatProvider);
    }

    @Override
    protected Date readDate(SVNStatusEx status) {
        File file = status.getFile();
        // A file that is absent on disk gives null, not the zero that lastModified returns for it.
        return file.exists() ? new Date(file.lastModified()) : null;
    }
}
