/*
 * Thread-safe map from FixedRevisionLocation to MergeInfoSnapshot. get returns null for any
 * location that has not been stored.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

public class MergeInfoCache implements MergeInfoLookup {
  private final Map entries = new HashMap();

  public synchronized MergeInfoSnapshot get(FixedRevisionLocation entry) {
    return (MergeInfoSnapshot) entries.get(entry);
  }

  /**
   * Reads through the synchronized get.
   */
  public MergeInfoSnapshot getMergeInfo(FixedRevisionLocation entry) {
    return get(entry);
  }

  public synchronized void put(FixedRevisionLocation entry, MergeInfoSnapshot mergeInfo) {
    entries.put(entry, mergeInfo);
  }

  public synchronized void clear() {
    entries.clear();
  }

  /**
   * Reports whether at least one snapshot is stored. ClearMergeCacheTask uses this to decide
   * whether it can run.
   */
  public synchronized boolean hasEntries() {
    return entries.size() > 0;
  }
}
