/*
 * Value key pairing a revision target with a revision range. Equality compares both parts
 * null-safely, but the hash uses only the source, so keys that differ only in range share a hash,
 * and hashCode needs a non-null source.
 */
package talvatra;

public final class FilterKey {
  private final RevisionTarget source;
  private final RevisionRange depth;

  public FilterKey(RevisionTarget source, RevisionRange depth) {
    this.source = source;
    this.depth = depth;
  }

  public boolean equals(Object o) {
    if (!(o instanceof FilterKey)) {
      return false;
    }

    FilterKey other = (FilterKey) o;
    return CompareUtils.equalsNullSafe(other.source, source)
        && CompareUtils.equalsNullSafe(other.depth, depth);
  }

  public int hashCode() {
    return source.hashCode();
  }

  public RevisionTarget getSource() {
    return source;
  }

  public RevisionRange getDepth() {
    return depth;
  }
}
