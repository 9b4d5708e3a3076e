/*
 * Groups transaction revisions into one folder per path, taken from each revision's key. Folders
 * are sorted by path in natural String order and have no sub-folders. Within a folder, revisions
 * stay in input order.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PathGrouper implements DateGrouping {

    public List group(List entries, DateFormat format) {
        Map pathMap = groupByPath(entries);

        List keys = new ArrayList(pathMap.keySet());
        Collections.sort(keys);

        List folders = new ArrayList();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String path = (String) it.next();
            List entry = (List) pathMap.get(path);
            // Each folder gets an empty sub-folder list, the revisions for its path, and the path
            // as its label.
            folders.add(new HistoryFolder(Collections.emptyList(), entry, path));
        }

        return folders;
    }

    private Map groupByPath(List entries) {
        Map map = new HashMap();

        for (Iterator it = entries.iterator(); it.hasNext();) {
            TransactionRevision entry = (TransactionRevision) it.next();
            String path = entry.getKey().getPath();
            List fileEntries;
            // The first revision seen for a path creates that path's list; later revisions are
            // appended, which keeps input order.
            if (!map.containsKey(path)) {
                fileEntries = new LinkedList();
                map.put(path, fileEntries);
            }
            else {
                fileEntries = (List) map.get(path);
            }

            fileEntries.add(entry);
        }

        return map;
    }
}
