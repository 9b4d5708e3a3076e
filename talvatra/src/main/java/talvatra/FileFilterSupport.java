package talvatra;

import java.util.List;

/**
 * A filter of the file table: keeps the entries that match the filter text the user typed.
 */
public interface FileFilterSupport {
    String getFilterName();

    /**
     * @param entries  the entries to filter, left unchanged
     * @param text     the filter text
     * @param flatView whether the table lists its entries flat rather than as a tree
     * @param settings the browser settings (the pattern type of file searches)
     * @return the matching entries, in input order
     */
    List filterEntries(List entries, String text, boolean flatView, BrowserListener settings);
}
