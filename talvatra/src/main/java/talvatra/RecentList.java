/*
 * Most-recent-first list of path strings. add moves a path to the front and caps the length. The
 * list is written and read by name through StateWriter and StateReader.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RecentList {

    /*~ Fields
    ------------------------------------------------------------------------------------------------------------------*/

    private final List items;

    /*~ Constructors
    -----------------------------------------------------------------------------------------------------------------*/

    public RecentList() {
        items = new ArrayList();
    }

    /*~ Methods
    -------------------------------------------------------------------------------------------------------------------*/

    public List getItems() {
        // Null entries are dropped from the returned read-only copy only, not from the stored
        // list.
        final List clone = new ArrayList(items);
        for (Iterator iter = clone.iterator(); iter.hasNext();) {
            String path = (String)iter.next();
            if (path == null) {
                iter.remove();
            }
        }

        return Collections.unmodifiableList(clone);
    }

    public void add(final String path, int maxItems) {
        // Removing the existing entry first moves a repeated path to the front instead of storing
        // it twice. List.remove drops only the first equal entry.
        items.remove(path);

        // Trimming runs after the insert, so the list holds at most maxItems entries.
        items.add(0, path);
        trim(maxItems);
    }

    public void clear() {
        items.clear();
    }

    private void trim(int maxItems) {
        // maxItems is counted down once per entry, and entries past the limit are removed. With
        // maxItems 3 and five entries, the fourth and fifth go. maxItems 0 empties the list,
        // including the path just added.
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            iter.next();
            if (--maxItems < 0) {
                iter.remove();
            }
        }
    }

    public void appendTo(final String name, final StateWriter writer) {
        // The live list is passed, not the filtered snapshot from getItems.
        writer.writeStrings(name, items);
    }

    public void appendWith(final String name, final StateReader reader) {
        reader.readStrings(name, items);
    }
}
