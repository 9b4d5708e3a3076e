/*
 * Groups revisions first by commit message, then by day inside each message. Messages become
 * top-level folders, sorted in natural String order. Each message folder holds the day folders
 * that DayGrouper produces, newest day first, and holds revisions directly only when the day
 * grouping returns no folders.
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

public final class PlainDateGrouper implements DateGrouping {

    public List group(List revisions, DateFormat dateFormat) {
        Map messageMap = new HashMap();
        for (Iterator it = revisions.iterator(); it.hasNext();) {
            TransactionRevision revision = (TransactionRevision) it.next();
            String message = revision.getMessage();

            List entry;
            if (!messageMap.containsKey(message)) {
                entry = new LinkedList();
                messageMap.put(message, entry);
            }
            else {
                entry = (List) messageMap.get(message);
            }

            entry.add(revision);
        }

        List folders = new ArrayList();
        List keys = new ArrayList(messageMap.keySet());
        Collections.sort(keys);

        // One DayGrouper serves every message; it reuses its own Calendar on every call.
        DateGrouping dateGrouping = new DayGrouper();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String message = (String) it.next();
            List entry = (List) messageMap.get(message);
            List dateFolders = dateGrouping.group(entry, dateFormat);
            // Every message list holds at least one revision, so DayGrouper returns at least one
            // folder and the empty list is the one chosen.
            List entries = dateFolders.size() > 0 ? Collections.emptyList() : entry;
            folders.add(new HistoryFolder(dateFolders, entries, message));
        }

        return folders;
    }
}
