/*
 * Caches revision entries per RevisionTarget with each target's RepositoryLocation, plus a merged
 * list across all targets and two summary flags. put converts raw log revisions, sorts them, then
 * rebuilds the merged list and both flags; remove drops one target and resets the merged list and
 * flags until the next put. Every public method is synchronized on the instance, so the maps and
 * derived fields are read and changed under one lock.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class EntryCache {
    private final Map entriesByKey = new HashMap();
    private final Map infoByKey = new HashMap();
    /**
     * Entries of every key sorted by EntryComparator3; null after remove until the next put.
     */
    private List allEntries;
    private boolean multipleLocations;
    private boolean hasBranchData;

    public EntryCache() {
    }

    public synchronized Set keys() {
        return Collections.unmodifiableSet(this.entriesByKey.keySet());
    }

    public synchronized boolean hasBranchData() {
        return this.hasBranchData;
    }

    public synchronized boolean hasMultipleLocations() {
        return this.multipleLocations;
    }

    public synchronized List getAllEntries() {
        // Null means no key is cached at all; after a remove while other keys remain, a new empty
        // list is created and returned here.
        if (this.entriesByKey.isEmpty()) {
            return null;
        }
        if (this.allEntries == null) {
            this.allEntries = new ArrayList();
        }
        return this.allEntries;
    }

    public synchronized List getEntries(RevisionTarget key) {
        List entries = (List) this.entriesByKey.get(key);
        if (entries != null) {
            return Collections.unmodifiableList(entries);
        }
        return null;
    }

    public synchronized void remove(RevisionTarget key) {
        this.entriesByKey.remove(key);
        this.infoByKey.remove(key);
        this.allEntries = null;
        this.multipleLocations = false;
        this.hasBranchData = false;
    }

    public synchronized void put(RevisionTarget key, List entries, RepositoryLocation info, LayoutStore layoutStore) {
        // Entries for which TransactionRevision.create returns null are skipped, and the rest are
        // sorted highest revision first, e.g. revisions 10, 42, 7 become 42, 10, 7.
        List nullLayouts = new ArrayList();
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            TransactionRevision entry = TransactionRevision.create((LogRevision2) it.next(), key, info, layoutStore);
            if (entry != null) {
                nullLayouts.add(entry);
            }
        }
        Collections.sort(nullLayouts, new RevisionComparator2(this));
        this.infoByKey.put(key, info);
        this.entriesByKey.put(key, nullLayouts);
        // The merged list is rebuilt from every key rather than appended to, so replacing one
        // key's entries leaves none of its old ones behind.
        this.allEntries = new ArrayList();
        for (RevisionTarget dbKey : (Set<RevisionTarget>) this.entriesByKey.keySet()) {
            this.allEntries.addAll((List) this.entriesByKey.get(dbKey));
        }
        Collections.sort(this.allEntries, new EntryComparator3(this));
        this.multipleLocations = hasMultipleLocations(this.entriesByKey);
        this.hasBranchData = hasBranchData(this.entriesByKey);
    }

    public synchronized RepositoryLocation getInfo(RevisionTarget key) {
        return (RepositoryLocation) this.infoByKey.get(key);
    }

    public synchronized long getLatestRevision(RevisionTarget key) {
        long latestRevision;
        List items = (List) this.entriesByKey.get(key);
        // Relies on put sorting each key's list highest revision first, so index 0 is the latest;
        // an unknown key or an empty list gives 0.
        if (items == null || items.isEmpty()) {
            latestRevision = 0;
        } else {
            latestRevision = ((TransactionRevision) items.get(0)).getRevisionNumber();
        }
        return latestRevision;
    }

    /**
     * True when more than one key is cached, since the size test holds for any stored list.
     */
    private static boolean hasMultipleLocations(Map itemsByKey) {
        int pathItemCount = 0;
        for (RevisionTarget revisionTarget : (Set<RevisionTarget>) itemsByKey.keySet()) {
            if (((List) itemsByKey.get(revisionTarget)).size() >= 0) {
                pathItemCount++;
            }
        }
        return pathItemCount > 1;
    }

    /**
     * True as soon as any cached entry has a branch or tag location; false for an empty cache.
     */
    private static boolean hasBranchData(Map itemsByKey) {
        for (RevisionTarget revisionTarget : (Set<RevisionTarget>) itemsByKey.keySet()) {
            List entries = (List) itemsByKey.get(revisionTarget);
            if (!entries.isEmpty()) {
                Iterator it = entries.iterator();
                while (it.hasNext()) {
                    if (((TransactionRevision) it.next()).getBranchTagLocation() != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
