/*
 * Shows each entry's last author as a read-only column. fillProperties copies the
 * svn:entry:last-author value from the status's entry properties into the target's property map.
 * valueText later reads that same key back, for display and for comparing. The entry's text stays
 * null until fillProperties has filled it.
 */
package talvatra;

import java.util.Map;

import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

final class LastAuthorColumn extends ComparingRenderer implements EntryPropertyProvider {
    public LastAuthorColumn() {
        super(ColumnLabels.getLastAuthorLabel());
    }

    public boolean isEditable() {
        return false;
    }

    /**
     * Stores null when entry properties are absent. This method returns true, whereas the
     * copy-from and committed-revision providers return false.
     */
    public boolean fillProperties(HasProperties target, SVNStatusEx status) {
        Map entryProperties = status.getEntryProperties();
        target.getProperties().put("svn:entry:last-author", entryProperties != null ? entryProperties.get("svn:entry:last-author") : null);
        return true;
    }

    public boolean acceptProperty(HasProperties target, String name, SVNPropertyValue value) {
        return false;
    }

    protected String valueText(ConflictEntry entry) {
        // The cast assumes a String was stored; a missing key or a stored null gives null text.
        return (String) entry.getProperties().get("svn:entry:last-author");
    }

    protected String toText(Object value) {
        return valueText((ConflictEntry) value);
    }
}
