/*
 * Lets a searchable list query a TreeFilter, passing its text and case flag straight through.
 */
package talvatra;

import java.util.List;

class FilterProvider implements SearchProvider {
    final TreeFilter filter;
    FilterProvider(final TreeFilter filter) {
        this.filter = filter;
    }

    public List search(String filter, boolean caseSensitive) {
        return this.filter.filter(filter, caseSensitive);
    }
}
