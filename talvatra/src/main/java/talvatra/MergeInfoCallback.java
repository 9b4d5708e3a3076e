/*
 * Receives progress from MergeInfoTask: once after each processed entry, and a final time with
 * currentEntry set to null.
 */
package talvatra;

import java.util.List;

public interface MergeInfoCallback {
  void update(RepositoryLocation location,
              List entries,
              MergeInfoLookup currentCache,
              MergeInfoLookup copySourceCache,
              MergeInfoEntry currentEntry);
}
