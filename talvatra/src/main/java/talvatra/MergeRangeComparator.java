/*
 * Orders merge source paths by the highest end revision among their merge ranges within one
 * snapshot. MergeArrowBuilder and MergeInfoTask use it with Collections.max to choose the most
 * recent merge source.
 */
package talvatra;

import java.util.Comparator;
import java.util.Iterator;

import org.tmatesoft.svn.core.SVNMergeRange;
import org.tmatesoft.svn.core.SVNMergeRangeList;

class MergeRangeComparator implements Comparator {
  private final MergeInfoSnapshot mergeInfo;

  /**
   * Returns -1 for an empty list. Example: ranges ending at 12 and 30 give 30.
   */
  public static long getMaxEndRevision(SVNMergeRangeList ranges) {
    long mostRecentMerge = -1;
    Iterator rangeIter = ranges.getRangesAsList().iterator();
    while (rangeIter.hasNext()) {
      SVNMergeRange range = (SVNMergeRange) rangeIter.next();
      mostRecentMerge = Math.max(mostRecentMerge, range.getEndRevision());
    }
    return mostRecentMerge;
  }

  public MergeRangeComparator(MergeInfoSnapshot mergeInfo) {
    this.mergeInfo = mergeInfo;
  }

  /**
   * Each path's ranges are read from the snapshot given to the constructor, so only paths in that
   * snapshot can be compared.
   */
  public int compareMaxRevisions(String path1, String path2) {
    final SVNMergeRangeList ranges1 = this.mergeInfo.getRanges(path1);
    final SVNMergeRangeList ranges2 = this.mergeInfo.getRanges(path2);
    return CompareUtils.compareLongs(getMaxEndRevision(ranges1), getMaxEndRevision(ranges2));
  }

  public int compare(Object o1, Object o2) {
    return compareMaxRevisions((String) o1, (String) o2);
  }
}
