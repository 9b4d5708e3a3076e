package talvatra;

import java.util.Comparator;

/**
 * Orders the tags of the tag browser by the revision they were created at, latest first.
 */
final class BranchBrowserSorter implements Comparator {

  public int compare(Object left, Object right) {
    final long l = ((BranchItem) left).getRevisionLocation().getRevision();
    final long r = ((BranchItem) right).getRevisionLocation().getRevision();
    return l < r ? 1 : l > r ? -1 : 0;
  }

  @Override
  public String toString() {
    return "Sort by Revision";
  }
}
