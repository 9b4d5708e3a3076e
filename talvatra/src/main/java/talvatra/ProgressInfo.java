package talvatra;

/**
 * What a log cache is doing when it reports a revision to its CacheListener.
 */
enum ProgressInfo {
  /** Fetching revisions from the repository into the cache. */
  FETCHING,
  /** Reading stored revisions for a log run. */
  READING
}
