/*
 * Value pairing a repository path with a revision. It is compared on both fields and printed as
 * path@revision, so a path printing as /trunk at revision 42 gives /trunk@42.
 */
package talvatra;

public class PathRevision3 {
  private final RepositoryPath path;
  private final long revision;

  public PathRevision3(RepositoryPath path, long revision) {
    this.path = Preconditions.checkNotNull(path);
    this.revision = revision;
  }

  public String toString() {
    return path + "@" + revision;
  }

  /**
   * XORs the path hash with the low 32 bits of the revision.
   */
  public int hashCode() {
    return path.hashCode() ^ (int) revision;
  }

  public boolean equals(Object o) {
    // Requires the exact same class, so a subclass instance never equals a PathRevision3.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    PathRevision3 other = (PathRevision3) o;
    return path.equals(other.getPath()) && revision == other.getRevision();
  }

  public RepositoryPath getPath() {
    return path;
  }

  public long getRevision() {
    return revision;
  }
}
