/*
 * SVNKit properties handler that resolves each reported file to an entry and tells the listener
 * about the new properties of files.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.wc.ext.ISVNPropertiesHandler;

final class PropertiesChangeHandler implements ISVNPropertiesHandler {
    private final PropertiesListener listener;
    private final StatusEntryFactory entryFactory;

    public PropertiesChangeHandler(StatusEntryFactory entryFactory, PropertiesListener listener) {
        this.entryFactory = entryFactory;
        this.listener = listener;
    }

    public void handleProperties(File file, SVNProperties properties, SVNProperties newProperties) {
        // The entry is built with an unknown node kind. Null entries and anything that is not a
        // file are ignored, and only the newProperties argument is forwarded.
        LocationEntry2 entry = this.entryFactory.createAlternate(file, SVNNodeKind.UNKNOWN);
        if (entry != null && entry.isFile()) {
            this.listener.onPropertiesChanged(entry.getLocation(), newProperties);
            return;
        }
    }
}
