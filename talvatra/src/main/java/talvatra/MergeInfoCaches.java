/*
 * Pairs two caches that MergeInfoTask fills: repository merge info per target, and natural history
 * per target. Both are cleared together, and the pair counts as non-empty if either cache holds an
 * entry.
 */
package talvatra;

public class MergeInfoCaches {
  /**
   * Filled by queryRepositoryMergeInfo, and passed to the callback as currentCache.
   */
  private final MergeInfoCache mergeInfoCache;
  /**
   * Filled by queryNaturalHistory, and passed to the callback as copySourceCache.
   */
  private final MergeInfoCache historyCache;

  public MergeInfoCaches() {
    this.mergeInfoCache = new MergeInfoCache();
    this.historyCache = new MergeInfoCache();
  }

  public MergeInfoCache getMergeInfoCache() {
    return this.mergeInfoCache;
  }

  public MergeInfoCache getHistoryCache() {
    return this.historyCache;
  }

  public void clear() {
    this.mergeInfoCache.clear();
    this.historyCache.clear();
  }

  public boolean hasEntries() {
    return this.mergeInfoCache.hasEntries() || this.historyCache.hasEntries();
  }
}
