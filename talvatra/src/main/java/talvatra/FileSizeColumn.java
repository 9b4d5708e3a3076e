/*
 * Read-only size column. fillProperties records the file's length under file-size, and display and
 * sorting read that Long back from the entry's properties.
 */
package talvatra;

import java.io.File;
import java.text.NumberFormat;

import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

final class FileSizeColumn extends AbstractStringRenderer implements EntryPropertyProvider {
    public static final String PROPERTY_NAME = "file-size";

    /**
     * Uses default-locale grouping, so 1234567 shows as 1,234,567 in a US locale.
     */
    private final NumberFormat sizeFormat = NumberFormat.getInstance();

    public FileSizeColumn() {
        super(ColumnLabels.getSizeLabel());
    }

    public boolean isEditable() {
        return false;
    }

    public boolean fillProperties(HasProperties map, SVNStatusEx status) {
        File file = status.getFile();
        // A file that does not exist locally gets a null size; compareNullSafe handles it when
        // sorting, and formatValue shows null.
        Long size = file.exists() ? new Long(file.length()) : null;
        map.getProperties().put(PROPERTY_NAME, size);
        return true;
    }

    /**
     * Refuses every incoming property, so the size is only ever set by fillProperties.
     */
    public boolean acceptProperty(HasProperties map, String name, SVNPropertyValue value) {
        return false;
    }

    public int compareValues(ConflictEntry e1, ConflictEntry e2, boolean ascending) {
        Long size1 = getFileSize(e1);
        Long size2 = getFileSize(e2);
        return CompareUtils.applyOrder(CompareUtils.compareNullSafe(size1, size2), ascending);
    }

    protected String formatValue(ConflictEntry entry) {
        Long size = getFileSize(entry);
        return size != null ? sizeFormat.format(size) : null;
    }

    private static Long getFileSize(ConflictEntry entry) {
        return (Long) entry.getProperties().get(PROPERTY_NAME);
    }

    protected String toText(Object entry) {
        return formatValue((ConflictEntry) entry);
    }

    public int compare(Object first, Object second, boolean ascending) {
        return compareValues((ConflictEntry) first, (ConflictEntry) second, ascending);
    }
}
