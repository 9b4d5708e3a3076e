/*
 * Computes a local file-system flag value for each entry, stores it in the entry's properties
 * under "local-attributes", and then uses that stored value both to show text and to sort. Bit 1
 * means the file cannot be written and bit 2 means it is hidden; the text is "R", "H", "RH" or
 * null. Sorting compares the read-only flag first and only falls back to the hidden flag on a tie.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;
import org.tmatesoft.svn.core.SVNPropertyValue;

final class LocalAttributesColumn extends IconlessRenderer implements EntryPropertyProvider {
  public LocalAttributesColumn() {
    super(ColumnLabels.getAttributesLabel());
  }

    public boolean isEditable() {
        return false;
    }

    public boolean fillProperties(HasProperties element, SVNStatusEx status) {
        File file = status.getFile();

        long attributes = 0L;

        // A file that does not exist keeps the value 0, so it shows no text and sorts as having
        // neither flag.
        if (file.exists()) {
            attributes = computeFlags(file);
        }

        element.getProperties().put("local-attributes", new Long(attributes));

        return false;
    }

    public boolean acceptProperty(HasProperties element, String name, SVNPropertyValue property) {
        return false;
    }

    /**
     * A missing property counts as having neither flag. Example: a read-only entry against a
     * writable one gives compareFlags(true, false) = 1, and that result is handed to applyOrder
     * with the sort direction; the hidden flags are never looked at in that case.
     */
    public int compareAttributes(ConflictEntry e1, ConflictEntry e2, boolean ascending) {
        Long a1 = (Long) e1.getProperties().get("local-attributes");
        Long a2 = (Long) e2.getProperties().get("local-attributes");

        // read-only is compared first
        int roOrder = compareFlags(isReadOnly(a1), isReadOnly(a2));
        if (roOrder != 0) {
            return CompareUtils.applyOrder(roOrder, ascending);
        }

        // then hidden
        return CompareUtils.applyOrder(compareFlags(isHidden(a1), isHidden(a2)), ascending);
    }

    /**
     * Returns null when neither flag is set; with both set, "R" is written first and "H" appended,
     * giving "RH".
     */
    protected String getStatusText(ConflictEntry e) {
        String text = null;

        Long value = (Long) e.getProperties().get("local-attributes");

        if (isReadOnly(value)) {
            text = "R";
        }
        if (isHidden(value)) {
            text = text != null ? (text + "H") : "H";
        }

        return text;
    }

    private long computeFlags(File file) {
        long flags = 0L;

        // Example: a file that cannot be written and is hidden gets 1 | 2 = 3.
        flags |= ((!file.canWrite()) ? 1L : 0L);
        flags |= (file.isHidden() ? 2L : 0L);

        return flags;
    }

    private boolean isReadOnly(Long flags) {
        if (flags == null) {
            return false;
        }

        return (flags.longValue() & 1) == 1;
    }

    private boolean isHidden(Long flags) {
        if (flags == null) {
            return false;
        }

        return (flags.longValue() & 2) == 2;
    }

    private static int compareFlags(boolean has1, boolean has2) {
        // An entry without the flag sorts before one with it: (false, true) gives -1, (true,
        // false) gives 1, and equal flags give 0.
        return !has1 ? (!has2 ? 0 : -1) : (!has2 ? 1 : 0);
    }

    protected String toText(Object entry) {
        return getStatusText((ConflictEntry) entry);
    }

    public int compare(Object first, Object second, boolean ascending) {
        return compareAttributes((ConflictEntry) first, (ConflictEntry) second, ascending);
    }
}
