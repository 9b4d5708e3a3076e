package talvatra;

/**
 * Follows a log cache refresh that runs without a progress view: the revisions are not reported
 * and the refresh is never cancelled.
 */
final class RefreshProgress implements CacheListener {
  public void onProgress(long revision, double progress, ProgressInfo info) {
  }
}
