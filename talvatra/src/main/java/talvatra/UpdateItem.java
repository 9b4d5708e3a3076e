/*
 * An immutable value pairing a non-null path with a depth; two items are equal only when both path
 * and depth match.
 */
package talvatra;

/**
 * One path to update, with the depth to update it to.
 */
public final class UpdateItem {
  private final RepoPath path;
  private final SvnDepth2 depth;

  public UpdateItem(RepoPath path, SvnDepth2 depth) {
    this.path = Preconditions.checkNotNull(path);
    this.depth = Preconditions.checkNotNull(depth);
  }

  public RepoPath getPath() {
    return path;
  }

  public SvnDepth2 getDepth() {
    return depth;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof UpdateItem && path.equals(((UpdateItem) o).path) && depth == ((UpdateItem) o).depth;
  }

  @Override
  public int hashCode() {
    // Only the path is hashed, which stays consistent with equals: items that differ only in depth
    // land in the same bucket but remain distinct.
    return path.hashCode();
  }

  @Override
  public String toString() {
    return path + " (" + depth + ")";
  }
}
