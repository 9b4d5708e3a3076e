/*
 * Orders RepoPath values by delegating to the shared PathComparator; the Object overload casts, so
 * other element types throw ClassCastException.
 */
package talvatra;

import java.util.Comparator;

class PathComparator2 implements Comparator {
  final CommitControllerFactory parent;

  PathComparator2(CommitControllerFactory _parent) {
    parent = _parent;
  }

  public int compare(final RepoPath left, final RepoPath right) {
    return PathComparator.INSTANCE.compare(left, right);
  }

  public int compare(final Object left, final Object right) {
    return compare((RepoPath) left, (RepoPath) right);
  }
}
