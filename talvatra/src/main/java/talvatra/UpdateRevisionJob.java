package talvatra;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNCancelException;

/**
 * Brings the log cache of a location up to date again from one revision on, after a revision's
 * properties (its log message) were changed in the repository.
 */
public final class UpdateRevisionJob {
  private UpdateRevisionJob() {
  }

  /**
   * Refetches the revisions from the location's revision on into its cache; nothing when the
   * location has no cache. Errors of the lookup go to errorHandler.
   */
  @SneakyThrows
  public static void update(FixedRevisionLocation location, final ClientFactory factory, final ExecutionSettings settings, final CancelFlag2 cancel,
                            AuthProvider service, CacheListener listener, ValueSource errorHandler) {
    LogCache cache = service.getCache(location.getLocation(), location.getLocation(), factory, errorHandler, true, false, true).getCache();
    if (cache == null) {
      return;
    }
    if (settings != null) {
      settings.setText("Updating Log Cache");
    }
    cache.fetch(location.getLocation(), location.getRevision(), (url, reuse) -> factory.createRepository(RepositoryLocation.of(url), reuse),
        listener != null ? listener : new CacheListener() {
          public void onProgress(long revision, double progress, ProgressInfo info) {
            if (settings != null) {
              settings.setFraction(progress);
            }
          }

          public void checkCancelled() throws SVNCancelException {
            if (cancel != null && cancel.isCancelled()) {
              throw new SVNCancelException();
            }
          }
        });
  }
}
