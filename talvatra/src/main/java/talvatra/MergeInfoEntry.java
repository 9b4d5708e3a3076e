package talvatra;

/**
 * One revision of a path whose merge info is queried for the revision graph's merge arrows, with
 * the location it was copied from (null when it was not copied). Two entries for the same
 * revision and copy source are equal.
 */
public final class MergeInfoEntry {
  private final FixedRevisionLocation target;
  private final FixedRevisionLocation copySource;

  public MergeInfoEntry(FixedRevisionLocation target, FixedRevisionLocation copySource) {
    this.target = Preconditions.checkNotNull(target);
    this.copySource = copySource;
  }

  public FixedRevisionLocation getTarget() {
    return target;
  }

  public FixedRevisionLocation getCopySource() {
    return copySource;
  }

  // The names the merge status calculators ask by; each leads to the one it names.
  public FixedRevisionLocation getLocation() {
    return getTarget();
  }

  public FixedRevisionLocation getOrigin() {
    return getCopySource();
  }

  public boolean equals(Object o) {
    if (!(o instanceof MergeInfoEntry)) {
      return false;
    }
    final MergeInfoEntry other = (MergeInfoEntry) o;
    return target.equals(other.target) && CompareUtils.equalsNullSafe(copySource, other.copySource);
  }

  public int hashCode() {
    return target.hashCode() * 31 + (copySource != null ? copySource.hashCode() : 0);
  }

  public String toString() {
    return target + (copySource != null ? " (from " + copySource + ")" : "");
  }
}
