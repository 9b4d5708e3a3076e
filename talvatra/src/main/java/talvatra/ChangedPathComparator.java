package talvatra;

import java.util.Comparator;

/**
 * Orders the changed paths of a revision by their path from the repository root, so that a
 * directory comes before the paths below it.
 */
final class ChangedPathComparator implements Comparator {
  public int compare(Object o1, Object o2) {
    return ((ChangedPath) o1).getPathString().compareTo(((ChangedPath) o2).getPathString());
  }
}
