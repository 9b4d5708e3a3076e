package talvatra;

import org.tmatesoft.svn.core.SVNCancelException;

/**
 * Follows a log cache while it fetches from the repository or reads its entries: each revision
 * with the fraction done, a check for cancellation, and the end of a write. Implementations
 * override onProgress or onEvent; the other name leads to it.
 */
interface CacheListener {

  default void onProgress(long revision, double progress, ProgressInfo info) throws SVNCancelException {
    onEvent(revision, progress, info);
  }

  default void onEvent(long revision, double progress, ProgressInfo info) throws SVNCancelException {
    onProgress(revision, progress, info);
  }

  /** Throws SVNCancelException when the run is to stop; by default it never is. */
  default void checkCancelled() throws SVNCancelException {
  }

  /** The cache has written what it fetched. */
  default void onFlush() {
  }
}
