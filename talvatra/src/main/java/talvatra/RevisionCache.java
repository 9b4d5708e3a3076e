/*
 * Process-wide singleton that holds the most recently stored revision list, the location it
 * belongs to and a mergeable flag. All access is synchronized on the instance, so getRevisions
 * never pairs one store's location with another store's list.
 */
package talvatra;

import java.util.List;

final class RevisionCache {
    private static final RevisionCache instance = new RevisionCache();
    private RevisionLocation source;
    private List revisions;
    private boolean mergeable;

    public static RevisionCache getInstance() {
        return instance;
    }

    private RevisionCache() {
    }

    /**
     * Returns the stored list only for an equal location. A null argument, or a cache that has
     * never been stored, gives null.
     */
    public synchronized List getRevisions(RevisionLocation revision) {
        List list = null;
        if (!(revision == null || this.source == null)) {
            list = CompareUtils.equalsNullSafe(revision, this.source) ? this.revisions : null;
        }
        return list;
    }

    public synchronized boolean isMergeable() {
        return this.mergeable;
    }

    /**
     * Replaces all three fields together. A null location or list is rejected before anything
     * changes.
     */
    public synchronized void store(RevisionLocation source, List revisionLocations, boolean mergeable) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (revisionLocations == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.source = source;
            this.revisions = revisionLocations;
            this.mergeable = mergeable;
        }
    }
}
