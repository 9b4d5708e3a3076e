package talvatra;

import java.util.Map;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNLocationEntry;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * Follows a repository item through its history: where the item that lies at a location (at its
 * peg revision, the latest when it has none) was at another revision, across copies and moves.
 * The merge action is handed one to resolve its sources by.
 */
public interface RevisionResolver {

  /**
   * The location of the item at revision, or null when it did not exist then.
   */
  static RepositoryLocation resolveLocation(RevisionLocation spec, long revision, ClientFactory clientFactory)
      throws SVNException {
    final RepositoryLocation location = spec.getLocation();
    final SVNRepository repository = clientFactory.createRepository(location, false);
    try {
    final long peg = spec.getRevision() != null ? spec.getRevision().longValue() : repository.getLatestRevision();
    final RepositoryLocation root = RepositoryLocation.of(repository.getRepositoryRoot(true));
    final Map locations;
    try {
      locations = repository.getLocations("", (Map) null, peg, new long[] {revision});
    } catch (SVNException e) {
      final SVNErrorCode code = e.getErrorMessage().getErrorCode();
      if (code == SVNErrorCode.FS_NOT_FOUND || code == SVNErrorCode.CLIENT_UNRELATED_RESOURCES
          || code == SVNErrorCode.FS_NO_SUCH_REVISION) {
        return null;
      }
      throw e;
    }
    final SVNLocationEntry entry = (SVNLocationEntry) locations.get(Long.valueOf(revision));
    if (entry == null) {
      return null;
    }
    return root.resolve(RepositoryPath.of(entry.getPath().substring(1)));
    } finally {
      repository.closeSession();
    }
  }
}
