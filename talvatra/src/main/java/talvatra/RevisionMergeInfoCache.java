/*
 * Stores merge-info snapshots grouped by repository location, with one MergeInfoHistory per
 * location keyed by revision. MergeArrowBuilder is its only user. It stores each target's combined
 * info here and reads back related revisions.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

class RevisionMergeInfoCache {
  private final Map byPath = new HashMap();

  public RevisionMergeInfoCache() {
  }

  /**
   * A location's history is created on its first put, and later puts for that location add
   * revisions to it.
   */
  public void put(FixedRevisionLocation origin, MergeInfoSnapshot mergeInfo) {
    RepositoryLocation location = origin.getLocation();
    MergeInfoHistory mergeInfoForPath = (MergeInfoHistory) this.byPath.get(location);
    if (mergeInfoForPath == null) {
      mergeInfoForPath = new MergeInfoHistory();
      this.byPath.put(location, mergeInfoForPath);
    }

    mergeInfoForPath.addEntry(origin.getRevision(), mergeInfo);
  }

  /**
   * Returns null for a location that has never been stored. Otherwise the location's history
   * decides what comes back for that revision.
   */
  public MergeInfoSnapshot get(FixedRevisionLocation origin) {
    MergeInfoHistory mergeInfoForPath = (MergeInfoHistory) this.byPath.get(origin.getLocation());
    if (mergeInfoForPath == null) {
      return null;
    }

    return mergeInfoForPath.getMergeInfoAt(origin.getRevision());
  }
}
