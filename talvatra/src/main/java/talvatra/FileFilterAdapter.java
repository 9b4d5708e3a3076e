/*
 * Wraps a plug-in ISvnFileFilter so the file browser can use it both as a filter and as a property
 * provider. Each call wraps the entry's property holder in a fresh FileAttributesAdapter before
 * delegating to the filter.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.gui.ISvnFileFilter;

import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

public class FileFilterAdapter implements EntryPropertyProvider, FileFilterSupport {
    private final ISvnFileFilter filter;

    public FileFilterAdapter(ISvnFileFilter filter) {
        this.filter = filter;
    }

    public String getFilterName() {
        return this.filter.getFilterName();
    }

    /**
     * Builds a new list holding only the entries the filter matches, in their original order; the
     * input list is not changed.
     */
    public List filterEntries(List entries, String string, boolean b, BrowserListener listener) {
        ArrayList filtered = new ArrayList();
        for (ConflictEntry entry : (List<ConflictEntry>) entries) {
            if (!this.filter.doesMatch(new FileAttributesAdapter(entry.getProperties()), string, b)) continue;
            filtered.add(entry);
        }
        return filtered;
    }

    public boolean isEditable() {
        // Editability is taken from whether the filter needs properties.
        return this.filter.needsProperties();
    }

    public boolean fillProperties(HasProperties hasProperties, SVNStatusEx status) {
        return this.filter.handleStatus(new FileAttributesAdapter(hasProperties.getProperties()), status);
    }

    public boolean acceptProperty(HasProperties hasProperties, String key, SVNPropertyValue value) {
        return this.filter.handleProperty(new FileAttributesAdapter(hasProperties.getProperties()), key, value);
    }
}
