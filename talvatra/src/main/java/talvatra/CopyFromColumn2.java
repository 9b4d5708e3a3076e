/*
 * Read-only column showing where an item was copied from. fillProperties stores the copy source
 * URL and revision on the target, and valueText formats them as a label for the location followed
 * by the revision in brackets.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

final class CopyFromColumn2 extends ComparingRenderer implements EntryPropertyProvider {
    private final LabelProvider2 labelProvider;

    public CopyFromColumn2(LabelProvider2 labelProvider) {
        super(ColumnLabels.getCopyFromLabel());
        this.labelProvider = labelProvider;
    }

    public boolean isEditable() {
        return false;
    }

    public boolean fillProperties(HasProperties target, SVNStatusEx status) {
        target.getProperties().put("svn:entry:copyfrom-url", status.getCopyFromURL());
        // Stores null when the status has no copy-from revision object, so valueText then shows
        // nothing.
        target.getProperties().put("svn:entry:copyfrom-rev", status.getCopyFromRevision() != null ? new Long(status.getCopyFromRevision().getNumber()) : null);
        return false;
    }

    public boolean acceptProperty(HasProperties target, String name, SVNPropertyValue value) {
        return false;
    }

    protected String valueText(ConflictEntry entry) {
        String url = (String) entry.getProperties().get("svn:entry:copyfrom-url");
        // Both the URL and the revision must be present; if either is missing the text is null.
        if (url == null) {
            return null;
        } else {
            Long revision = (Long) entry.getProperties().get("svn:entry:copyfrom-rev");
            if (revision == null) {
                return null;
            } else {
                // falls back to the raw URL if it cannot be parsed
                String label = url;

                try {
                    label = this.labelProvider.format(RepositoryLocation.parse(url));
                } catch (SVNException e) {
                }

                // Example: revision 42 with the label L gives "L (42)".
                return label + " (" + revision + ")";
            }
        }
    }

    /**
     * Values passed here must be ConflictEntry instances; anything else fails the cast.
     */
    protected String toText(Object value) {
        return valueText((ConflictEntry) value);
    }
}
