/*
 * Base for read-only date columns that keep their value in an entry's property map under a fixed
 * name. fillProperties asks the subclass for a date from the status and stores it as epoch
 * milliseconds. Display reads the Long back and rebuilds the Date.
 */
package talvatra;

import java.util.Date;

import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

abstract class DateColumn3 extends AbstractDateTimeFormatter implements EntryPropertyProvider {
    private final String propertyName;

    protected DateColumn3(String propertyName, String label, DateFormatProvider formats) {
        super(label, formats);
        this.propertyName = propertyName;
    }

    protected abstract Date readDate(SVNStatusEx status);

    public final boolean isEditable() {
        return false;
    }

    public final boolean acceptProperty(HasProperties map, String name, SVNPropertyValue value) {
        return false;
    }

    protected final Date getDate(ConflictEntry entry) {
        Long timeStamp = (Long) entry.getProperties().get(propertyName);
        return timeStamp != null ? new Date(timeStamp.longValue()) : null;
    }

    @Override
    protected Date toDate(Object obj) {
        return getDate((ConflictEntry) obj);
    }

    public final boolean fillProperties(HasProperties map, SVNStatusEx status) {
        Date date = readDate(status);
        // A missing date is stored as a null value rather than left out, and getDate then yields
        // null.
        Long timeStamp = date != null ? new Long(date.getTime()) : null;
        map.getProperties().put(propertyName, timeStamp);
        return true;
    }
}
