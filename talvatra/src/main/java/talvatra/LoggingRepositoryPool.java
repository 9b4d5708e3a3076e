/*
 * Delegates every pool operation to a DefaultSVNRepositoryPool and keeps the set of repository
 * locations that createRepository has served, in first-open order. The listener's onAdded fires
 * the first time a location is opened. After the wrapped pool is disposed, the set is emptied and
 * onRemoved fires for each location it held, in the order they were first opened.
 */
package talvatra;

import java.util.LinkedHashSet;
import java.util.Set;

import org.tmatesoft.svn.core.ISVNCanceller;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.DefaultSVNRepositoryPool;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;
import org.tmatesoft.svn.util.ISVNDebugLog;

/**
 * A repository pool that tells its listener about each repository location it opens a connection
 * to, and about all of them again when it is disposed.
 */
public final class LoggingRepositoryPool implements ISVNRepositoryPool {

  private final DefaultSVNRepositoryPool pool;
  private final LocationListener listener;
  private final Set opened = new LinkedHashSet();

  public LoggingRepositoryPool(DefaultSVNRepositoryPool pool, LocationListener listener) {
    this.pool = Preconditions.checkNotNull(pool);
    this.listener = Preconditions.checkNotNull(listener);
  }

  public SVNRepository createRepository(SVNURL url, boolean mayReuse) throws SVNException {
    // The repository is opened first, so if the pool throws, the location is neither recorded nor
    // reported.
    SVNRepository repository = pool.createRepository(url, mayReuse);
    RepositoryLocation location = RepositoryLocation.of(url);
    boolean added;
    synchronized (opened) {
      added = opened.add(location);
    }
    // The listener is called outside the lock on opened, and only for the first URL that maps to
    // an equal location. Because dispose clears the set, the next open after it reports the
    // location again.
    if (added) {
      listener.onAdded(location);
    }
    return repository;
  }

  public void setAuthenticationManager(ISVNAuthenticationManager authManager) {
    pool.setAuthenticationManager(authManager);
  }

  public void setCanceller(ISVNCanceller canceller) {
    pool.setCanceller(canceller);
  }

  public void setDebugLog(ISVNDebugLog log) {
    pool.setDebugLog(log);
  }

  public void shutdownConnections(boolean shutdownAll) {
    pool.shutdownConnections(shutdownAll);
  }

  public void dispose() {
    pool.dispose();
    Object[] locations;
    synchronized (opened) {
      locations = opened.toArray();
      opened.clear();
    }
    for (int i = 0; i < locations.length; i++) {
      listener.onRemoved((RepositoryLocation) locations[i]);
    }
  }
}
