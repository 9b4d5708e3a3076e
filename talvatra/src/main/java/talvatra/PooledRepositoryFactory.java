/*
 * Creates repository sessions from an SVNKit pool and remembers the sessions not taken for reuse,
 * so that dispose can close them after disposing the pool.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;

final class PooledRepositoryFactory implements RepositoryFactory {
  private final ISVNRepositoryPool pool;
  private final List/*<SVNRepository>*/ repositories;

  public PooledRepositoryFactory(final ISVNRepositoryPool pool) {
    this.pool = pool;
    this.repositories = new ArrayList();
  }

  public synchronized SVNRepository createRepository(final RepositoryLocation url, final boolean reuse) throws SVNException {
    final SVNRepository repository = pool.createRepository(url.getUrl(), reuse);
    // Reused sessions stay under the pool's control; only sessions created with reuse false are
    // tracked here.
    if (!reuse) repositories.add(repository);
    return repository;
  }

  /**
   * The list is cleared at the end, so a repeated call does not close the same sessions twice.
   */
  synchronized void dispose() {
    pool.dispose();
    for (final Iterator/*<SVNRepository>*/ i = this.repositories.iterator(); i.hasNext(); ) {
      final SVNRepository repository = (SVNRepository) i.next();
      repository.closeSession();
    }
    this.repositories.clear();
  }
}
