package talvatra;

import java.util.Comparator;

/**
 * The orders of repository browser entries.
 */
final class PathNodeComparators {
  private PathNodeComparators() {
  }

  /**
   * Orders repository paths by their path text, ignoring case first and then by exact text, so a
   * parent comes before its children.
   */
  static Comparator create() {
    return new Comparator() {
      public int compare(Object first, Object second) {
        return CompareUtils.compareIgnoreCase(((RepositoryPath) first).getValue(), ((RepositoryPath) second).getValue());
      }
    };
  }
}
