/*
 * Wraps a repository session together with a path and a revision fixed at creation. It answers
 * node-kind, directory-listing and property queries against that revision. The path is stored
 * relative to the repository root and is stripped of its leading slash on each call into the
 * session.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.ISVNDirEntryHandler;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.io.SVNRepository;

/** A node in a repository at a fixed revision. */
public final class RepositoryNode {
  private final SVNRepository repository;
  /** Relative to the repository root. */
  private final RepositoryPath path;
  private final long revision;

  /**
   * A null revision means HEAD, which is resolved once to a number, so later queries keep seeing
   * that revision even after newer commits.
   */
  public static RepositoryNode open(final SVNRepository repository, final RevisionLocation location) throws SVNException {
    if (location.getRevision() == null) return openHead(repository, location.getLocation());
    return openAt(repository, new FixedRevisionLocation(location.getLocation(), location.getRevision().longValue()));
  }

  public static RepositoryNode openHead(final SVNRepository repository, final RepositoryLocation path) throws SVNException {
    return new RepositoryNode(repository, path, repository.getLatestRevision());
  }

  public static RepositoryNode openAt(final SVNRepository repository, final FixedRevisionLocation location) {
    return new RepositoryNode(repository, location.getLocation(), location.getRevision());
  }

  private RepositoryNode(final SVNRepository repository, RepositoryLocation path, final long revision) {
    Preconditions.checkArgument(revision >= 0);
    this.repository = repository;
    // Converts the absolute location into a path relative to the root of the session's repository;
    // a null result fails the check.
    this.path = Preconditions.checkNotNull(path.relativePath(RepositoryLocation.root(repository.getLocation())));
    this.revision = revision;
  }

  public RepositoryLocation getLocation() {
    // Rebuilds an absolute location from the session's URL and the stored root-relative path.
    return RepositoryLocation.of(repository.getLocation()).withPath(path);
  }

  /**
   * Queries the session on every call, so isFile and isDirectory each cost one checkPath request.
   */
  public SVNNodeKind getNodeKind() throws SVNException {
    return repository.checkPath(getRelativePath(), revision);
  }

  public boolean isFile() throws SVNException {
    return getNodeKind() == SVNNodeKind.FILE;
  }

  public boolean isDirectory() throws SVNException {
    return getNodeKind() == SVNNodeKind.DIR;
  }

  public Collection/*<SVNDirEntry>*/ getDirectory(final SVNProperties properties, final List/*<SVNDirEntry>*/ files) throws SVNException {
    return repository.getDir(getRelativePath(), revision, properties, files);
  }

  public void collectProperties(final List/*<SvnProperty>*/ result, final ExecutionSettings progressCallback) throws SVNException {
    progressCallback.report(Messages2.message("Fetching properties for '" + FileUtils.displayPath(path) + "' at revision " + revision));
    // Only directories are accepted; a file or a missing node throws a ClientException.
    if (!isDirectory()) throw new ClientException(getLocation() + " is no directory at revision " + revision + ".");
    final SVNProperties props = new SVNProperties();
    // With a null entry handler the listing is not collected, and only the directory's properties
    // fill props.
    repository.getDir(getRelativePath(), revision, props, (ISVNDirEntryHandler) null);
    for (final Iterator names = props.nameSet().iterator(); names.hasNext(); ) {
      final String name = (String) names.next();
      // Appends to the caller's list and leaves earlier entries in place.
      result.add(SvnProperty.create(name, props.getSVNPropertyValue(name)));
    }
  }

  /**
   * A relative path within the repository, as needed by SVNKit (no leading slash).
   */
  private String getRelativePath() {
    // For example, /trunk/src becomes trunk/src.
    return path.getValue().substring(1);
  }
}
