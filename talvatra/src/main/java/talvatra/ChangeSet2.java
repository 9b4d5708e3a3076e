/*
 * Collects the paths touched during a scan into a map keyed by RepoPath and returns them as a
 * sorted, de-duplicated list. The listener callbacks turn paths and entries into ScanItem values.
 * Every addition goes through addItem(ScanItem), which also records an item for the parent, and
 * then through the private putItem, which decides whether a new item may replace one already
 * stored. getItems drops items that lie under a directory item kept before them, getTop collapses
 * a long list to one item, and containsChange checks a path against the stored items and their
 * ancestors.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

public final class ChangeSet2 implements ScanListener2 {
    /**
     * Static factory that wraps the listener, entry factory and client provider in an
     * EventStatusHandler; it does not touch this instance's items.
     */
    public static ISVNEventHandler createHandler(ScanListener2 listener, StatusEntryFactory entryFactory, ClientProvider clientProvider) {
        return new EventStatusHandler(listener, entryFactory, clientProvider);
    }

    /**
     * Maps each RepoPath to the one ScanItem kept for it. The private putItem is the only writer,
     * so its replacement rules hold for every entry.
     */
    private final Map items = new HashMap();

    /**
     * A null directory flag is read from the file system, so a path that no longer exists on disk
     * counts as a file. Directories get an item with its first two flags set; files get one with
     * all flags cleared.
     */
    public void onPathUpdated(RepoPath path, Boolean directory) {
        if (directory == null) {
            directory = new Boolean(path.getFile().isDirectory());
        }

        if (directory) {
            this.addItem(new ScanItem(path, true, true, false));
        } else {
            this.addItem(new ScanItem(path, false, false, false));
        }

    }

    public void onItemAdded(LocationEntry2 entry) {
        this.onPathUpdated(entry.getLocation(), new Boolean(entry.isDirectory()));
    }

    /** Registers the entry as onItemAdded does: a directory with all that lies below it. */
    public void addItem(LocationEntry2 entry) {
        this.onItemAdded(entry);
    }

    /** Registers the entry alone, not what lies below it. */
    public void putItem(LocationEntry2 entry) {
        this.onPathChanged(entry.getLocation());
    }

    public void onItemRemoved(LocationEntry2 entry) {
        this.onPathRemoved(entry.getLocation(), new Boolean(entry.isDirectory()));
    }

    /**
     * A removed file is recorded at its parent, when it has one, rather than at itself; a removed
     * directory is recorded at its own path. Example: removing a/b.txt records a with all flags
     * cleared.
     */
    public void onPathRemoved(RepoPath path, Boolean directory) {
        if (directory == null) {
            directory = new Boolean(path.getFile().isDirectory());
        }

        if (!directory) {
            RepoPath parent = path.getParent(false);
            path = parent != null ? parent : path;
        }

        this.addItem(new ScanItem(path, false, false, false));
    }

    /**
     * Skips the path when a directory item is already stored for it; otherwise records an item
     * with only its second flag set.
     */
    public void onPathChanged(RepoPath path) {
        ScanItem existing = (ScanItem) this.items.get(path);
        if (existing == null || !existing.isDirectory()) {
            this.addItem(new ScanItem(path, false, true, false));
        }
    }

    /**
     * Sorts a copy of the stored items with ScanItemComparator and keeps each one unless the last
     * kept item is a directory that contains it, as shown by RepoPath.relativeTo returning
     * non-null. For example, if directory a is kept and a/b and a/c follow it in sorted order,
     * both are dropped. The map itself is not changed.
     */
    public List getItems() {
        List sorted = new ArrayList(this.items.values());
        Collections.sort(sorted, new ScanItemComparator());
        List result = new ArrayList();

        // skip items already covered by a preceding directory item
        for (int i = 0; i < sorted.size(); ++i) {
            if (i == 0) {
                result.add(sorted.get(i));
            } else {
                ScanItem last = (ScanItem) result.get(result.size() - 1);
                ScanItem current = (ScanItem) sorted.get(i);
                if (!last.isDirectory() || RepoPath.relativeTo(current.getPath(), last.getPath()) == null) {
                    // An item on the same path as the last kept one is dropped, and it must not
                    // itself be a directory, or checkArgument fails.
                    if (current.getPath().equals(last.getPath())) {
                        Preconditions.checkArgument(!current.isDirectory());
                    } else {
                        result.add(sorted.get(i));
                    }
                }
            }
        }

        return result;
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    /**
     * When more items remain than limit allows, returns one item on the first sorted item's path,
     * flagged as a directory (first two flags set). Example: with limit 2, three items give a
     * single item, while two items are returned as they are. A limit below 1 fails checkArgument.
     */
    public List getTop(int limit) {
        Preconditions.checkArgument(limit >= 1);
        List itemList = this.getItems();
        if (itemList.size() <= limit) {
            return itemList;
        } else {
            ScanItem first = (ScanItem) itemList.get(0);
            return Collections.singletonList(new ScanItem(first.getPath(), true, true, false));
        }
    }

    /**
     * The path's own item counts if it is not external and, when requireRecursive is set, is a
     * directory or is hidden with includeHidden set. Failing that, each ancestor from
     * RepoPath.parentsOf is tried. The first one that is not external and is a directory, or is
     * hidden with includeHidden set, gives true; if none matches the result is false.
     */
    public boolean containsChange(RepoPath path, boolean requireRecursive, boolean includeHidden) {
        ScanItem item = (ScanItem) this.items.get(path);
        if (item != null && !item.isExternal() && (!requireRecursive || item.isDirectory() || item.isHidden() && includeHidden)) {
            return true;
        } else {
            Iterator parents = RepoPath.parentsOf(path).iterator();

            ScanItem parentItem;
            do {
                if (!parents.hasNext()) {
                    return false;
                }

                RepoPath parent = (RepoPath) parents.next();
                parentItem = (ScanItem) this.items.get(parent);
            } while (parentItem == null || parentItem.isExternal() || !parentItem.isDirectory() && (!parentItem.isHidden() || !includeHidden));

            return true;
        }
    }

    /**
     * Adds an item for every ancestor of every kept item. It iterates a fresh list from getItems,
     * so the puts into the map during the loop do not disturb the iteration; whether an ancestor's
     * new item replaces a stored one follows putItem's rules.
     */
    public void markParents() {
        Iterator iterator = this.getItems().iterator();

        while (true) {
            while (iterator.hasNext()) {
                ScanItem item = (ScanItem) iterator.next();

                for (RepoPath parent = item.getPath().getParent(false); parent != null; parent = parent.getParent(false)) {
                    this.putItem(new ScanItem(parent, false, false, false));
                }
            }

            return;
        }
    }

    public void addAll(List itemList) {
        Iterator iterator = itemList.iterator();

        while (iterator.hasNext()) {
            ScanItem item = (ScanItem) iterator.next();
            this.addItem(item);
        }

    }

    /**
     * After storing the item, also stores an item for its direct parent with only the third flag
     * set. This happens only when nothing is stored for the parent yet and the item is not
     * external, so an existing parent entry is never overwritten here.
     */
    public void addItem(ScanItem item) {
        this.putItem(item);
        RepoPath parent = item.getPath().getParent(false);
        if (parent != null && this.items.get(parent) == null && !item.isExternal()) {
            ScanItem parentItem = new ScanItem(parent, false, false, true);
            this.putItem(parentItem);
        }

    }

    /**
     * Keeps the existing item when it is a directory and the new one is not, or when it is hidden
     * and the new one is neither hidden nor a directory; in every other case the new item replaces
     * it.
     */
    private void putItem(ScanItem item) {
        ScanItem existing = (ScanItem) this.items.get(item.getPath());
        if (existing != null) {
            if (existing.isDirectory() && !item.isDirectory()) {
                return;
            }

            if (existing.isHidden() && !item.isHidden() && !item.isDirectory()) {
                return;
            }
        }

        this.items.put(item.getPath(), item);
    }
}
