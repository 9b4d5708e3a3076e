/*
 * Contract for splitting branches into the shown and hidden lists for a given filter string.
 */
package talvatra;

import java.util.List;

public interface BranchFilter {
  void filterBranches(String filter, List shownBranches, List hiddenBranches);
}
