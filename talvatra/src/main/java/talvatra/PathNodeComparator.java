package talvatra;

import java.util.Comparator;

/**
 * Orders repository paths by their path text, as the path tables order paths (StringUtil.compare).
 */
final class PathNodeComparator implements Comparator {
  private PathNodeComparator() {
  }

  public static PathNodeComparator create() {
    return new PathNodeComparator();
  }

  public int compare(PathNode path1, PathNode path2) {
    return StringUtil.compare(path1.getPathString(), path2.getPathString());
  }

  public int compare(Object o1, Object o2) {
    return compare((PathNode) o1, (PathNode) o2);
  }
}
