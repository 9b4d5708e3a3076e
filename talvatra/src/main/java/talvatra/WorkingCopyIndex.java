package talvatra;

import java.util.Set;

/**
 * The locations a transaction list is filtered to: MergeEligibilityChecker accepts every revision
 * below one of them, and all revisions when there is none.
 */
public interface WorkingCopyIndex {
  /**
   * @return the filter locations, RepositoryLocations; empty for no filter
   */
  Set getUrls();
}
