/*
 * Contract for columns that copy values from an SVNKit status into an entry's property map and may
 * accept property values.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

public interface EntryPropertyProvider {
    boolean isEditable();

    boolean fillProperties(HasProperties target, SVNStatusEx status);

    boolean acceptProperty(HasProperties target, String name, SVNPropertyValue value);
}
