/*
 * Base for column handlers that read one repository property into an entry's property store; every
 * subclass reports itself editable and fills nothing from working-copy status.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

public abstract class BasePropertyHandler extends IconlessRenderer implements EntryPropertyProvider {
    protected BasePropertyHandler(final String name) {
        super(name);
    }

    public final boolean isEditable() {
        return true;
    }

    public final boolean fillProperties(final HasProperties data, final SVNStatusEx status) {
        return false;
    }
}
