package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Working-copy path helpers of the tree scan.
 */
final class RepoPaths {
  private RepoPaths() {
  }

  /** The paths of the set that are the given path or lie below it. */
  static List filterDescendants(RepoPath path, Set paths) {
    List result = new ArrayList();
    for (Iterator i = paths.iterator(); i.hasNext();) {
      RepoPath candidate = (RepoPath) i.next();
      if (path.contains(candidate, true)) {
        result.add(candidate);
      }
    }
    return result;
  }
}
