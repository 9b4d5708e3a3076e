package talvatra;

import java.util.Iterator;

/**
 * Finds where a path came from in one log revision: when the revision copied the path, or one of
 * its parents, the path's place below the copy source, at the source's revision.
 */
public final class CopySourceResolver {

  private final LogRevision2 revision;

  public CopySourceResolver(LogRevision2 revision) {
    this.revision = Preconditions.checkNotNull(revision);
  }

  /** The copy source of path, or null when this revision did not copy it. */
  public FixedRevisionLocation resolveCopySource(RepositoryLocation path) {
    ChangedPath copy = findCopy(path);
    if (copy == null) {
      return null;
    }
    return new FixedRevisionLocation(copy.getCopyFromPath().resolve(path.relativeTo(copy.getPath())), copy.getCopyFromRevision());
  }

  public RepositoryLocation getCopyFromPath(RepositoryLocation path) {
    FixedRevisionLocation source = resolveCopySource(path);
    return source != null ? source.getLocation() : null;
  }

  /** The revision of the copy source, -1 when there is none. */
  public long getCopyFromRevision(RepositoryLocation path) {
    FixedRevisionLocation source = resolveCopySource(path);
    return source != null ? source.getRevision() : -1L;
  }

  /** The deepest copied change at or above path. */
  private ChangedPath findCopy(RepositoryLocation path) {
    ChangedPath result = null;
    for (Iterator it = revision.getChanges().iterator(); it.hasNext();) {
      ChangedPath change = (ChangedPath) it.next();
      if (change.getCopyFromPath() != null && change.getPath().isAncestorOf(path)
          && (result == null || result.getPath().isAncestorOf(change.getPath()))) {
        result = change;
      }
    }
    return result;
  }
}
