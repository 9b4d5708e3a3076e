/*
 * Immutable pairing of a non-null repository location with either a non-negative revision or null
 * for HEAD. Its factories map a -1 sentinel or a fixed revision onto this form.
 */
package talvatra;

/**
 * Absolute path in a repository, which may be at a specific revision or based upon HEAD.
 */
public final class RevisionLocation {

  /**
   * @param resource revision or {@code -1} for HEAD
   */
  public static RevisionLocation of(final RepositoryLocation location, final long resource) {
    // Only -1 becomes HEAD. Another negative number, say -2, reaches the constructor and fails its
    // check, and a null location gives null.
    return ofNullable(location, resource != -1 ? new Long(resource) : null);
  }

  public static RevisionLocation of(final FixedRevisionLocation fixedRevisionLocation) {
    if (fixedRevisionLocation == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // A fixed revision always converts, because its number is already non-negative.
    final RevisionLocation $result = create(fixedRevisionLocation.getLocation(), new Long(fixedRevisionLocation.getRevision()));
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  public static RevisionLocation ofNullable(final RepositoryLocation location, final Long resource) {
    // Returns null for a null location instead of rejecting it, unlike create.
    return location != null ? create(location, resource) : null;
  }

  /**
   * @param resource revision or {@code null} for HEAD
   */
  public static RevisionLocation create(final RepositoryLocation location, final Long resource) {
    if (location == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    final RevisionLocation $result = new RevisionLocation(location, resource);
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  private final RepositoryLocation location;
  private final Long revision;

  private RevisionLocation(final RepositoryLocation location, final Long revision) {
    Preconditions.checkArgument(revision == null || revision.longValue() >= 0);
    this.location = Preconditions.checkNotNull(location);
    this.revision = revision;
  }

  public String toString() {
    // Prints url@HEAD for a null revision, or url@7 for revision 7.
    return location.toString() + '@' + (revision != null ? String.valueOf(revision) : "HEAD");
  }

  public boolean equals(final Object o) {
    if (!(o instanceof RevisionLocation)) return false;
    final RevisionLocation other = (RevisionLocation) o;
    // Both parts must match, so HEAD and revision 7 of one URL are unequal.
    return CompareUtils.equalsNullSafe(location, other.location) &&
           CompareUtils.equalsNullSafe(revision, other.revision);
  }

  public int hashCode() {
    // Hashes by location only, so entries for one URL at different revisions share a hash.
    return location.hashCode();
  }

  public RepositoryLocation getLocation() {
    return location;
  }

  public Long getRevision() {
    return revision;
  }
}
