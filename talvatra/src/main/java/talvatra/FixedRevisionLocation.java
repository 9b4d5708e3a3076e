/*
 * Value object pairing a non-null repository location with a non-negative revision number, so it
 * cannot stand for HEAD.
 */
package talvatra;

/**
 * Absolute path within a repository, fixed to a specific revision.
 */
public final class FixedRevisionLocation {
  private final RepositoryLocation location;
  private final long revision;

  public FixedRevisionLocation(final RepositoryLocation location, final long revision) {
    if (location == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Negative numbers are rejected, so -1 cannot be used here as a HEAD marker.
    Preconditions.checkArgument(revision >= 0);
    this.location = location;
    this.revision = revision;
  }

  public String toString() {
    // Renders as location@revision; for example, a location at revision 42 ends in @42.
    return location + "@" + revision;
  }

  public boolean equals(final Object o) {
    if (o == null || getClass() != o.getClass()) return false;
    final FixedRevisionLocation other = (FixedRevisionLocation) o;
    return revision == other.revision &&
           location.equals(other.location);
  }

  public int hashCode() {
    // Folds the high and low halves of the long as Long.hashCode does; for revision 5 the added
    // term is 5.
    return 31 * location.hashCode() + (int) (revision ^ (revision >>> 32));
  }

  public RepositoryLocation getLocation() {
    final RepositoryLocation $result = location;
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  public long getRevision() {
    return revision;
  }

  /**
   * Alias of getLocation.
   */
  public RepositoryLocation getUrl() {
    return getLocation();
  }

  public long getRevisionNumber() {
    return revision;
  }
}
