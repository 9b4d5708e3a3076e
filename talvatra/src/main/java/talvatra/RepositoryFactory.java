/*
 * Creates an SVNKit repository session for a location, optionally reusing a pooled one.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;

public interface RepositoryFactory {
  SVNRepository createRepository(final RepositoryLocation location, final boolean reuse) throws SVNException;
}
