package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Completer to complete paths.
 */
public abstract class PathCompleter implements Completer {
  protected PathCompleter() {
  }

  /**
   * Returns the paths to complete.
   *
   * @return the paths to complete
   */
  protected abstract Set getCandidates();

  /**
   * Returns the display names and aliases of all paths that start with the
   * specified s, ignoring case.
   *
   * @param s the start of the paths to return
   * @return all paths that start with s
   */
  public List complete(String s) {
    // A leading slash is dropped, so "/trunk" matches "trunk".
    if (s.startsWith("/")) {
      s = s.substring(1);
    }

    String lowerS = s.toLowerCase();
    List result = new ArrayList();

    for (Iterator iterator = getCandidates().iterator(); iterator.hasNext();) {
      RepositoryPath candidate = (RepositoryPath) iterator.next();

      String displayName = FileUtils.displayName(candidate.getPath());

      // Matching ignores case on both sides.
      if (displayName.toLowerCase().startsWith(lowerS)) {
        result.add(displayName);
      }

      String alias = candidate.getAlias();
      // The alias is added only when it differs from the display name; duplicates across
      // candidates are still possible.
      if (alias.toLowerCase().startsWith(lowerS) && !displayName.equals(alias)) {
        result.add(alias);
      }
    }

    // Ordered first by whether the entry holds a slash, then by the default comparator.
    Collections.sort(result, new ChainedComparator(new TopLevelFilter(this),
        CompareUtils.DEFAULT_COMPARATOR));

    return result;
  }
}
