package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNMergeRangeList;
import org.tmatesoft.svn.core.internal.util.SVNMergeInfoUtil;

/**
 * The mergeinfo of one path at one revision: for each merge source path, the revision ranges
 * merged from it. Immutable.
 */
public final class MergeInfoSnapshot {
  private static final MergeInfoSnapshot EMPTY = new MergeInfoSnapshot(new TreeMap());

  /**
   * Source path (String) to SVNMergeRangeList, sorted by path.
   */
  private final Map ranges;

  private MergeInfoSnapshot(Map ranges) {
    this.ranges = ranges;
  }

  public static MergeInfoSnapshot empty() {
    return EMPTY;
  }

  /**
   * @param mergeInfo source path (String) to SVNMergeRangeList, as SVNMergeInfo gives it
   */
  public static MergeInfoSnapshot of(Map mergeInfo) {
    final Map copy = new TreeMap();
    for (Iterator it = mergeInfo.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      copy.put(entry.getKey(), ((SVNMergeRangeList) entry.getValue()).dup());
    }
    return new MergeInfoSnapshot(copy);
  }

  /**
   * The union of both; a null side counts as empty. Example: /trunk:1-3 and /trunk:5,
   * /branch:7 give /branch:7, /trunk:1-3,5.
   */
  public static MergeInfoSnapshot combine(MergeInfoSnapshot first, MergeInfoSnapshot second) {
    if (first == null || first.size() == 0) {
      return second != null ? second : EMPTY;
    }
    if (second == null || second.size() == 0) {
      return first;
    }
    final Map result = new TreeMap();
    for (Iterator it = first.ranges.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      result.put(entry.getKey(), ((SVNMergeRangeList) entry.getValue()).dup());
    }
    for (Iterator it = second.ranges.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      final SVNMergeRangeList added = (SVNMergeRangeList) entry.getValue();
      final SVNMergeRangeList present = (SVNMergeRangeList) result.get(entry.getKey());
      try {
        result.put(entry.getKey(), present != null ? present.merge(added) : added.dup());
      } catch (SVNException e) {
        throw new ClientException(e);
      }
    }
    return new MergeInfoSnapshot(result);
  }

  /**
   * What the second has merged beyond the first: the merges of a target past those it took over
   * from its origin (the first); a null second counts as empty.
   */
  public static MergeInfoSnapshot merge(MergeInfoSnapshot first, MergeInfoSnapshot second) {
    return second != null ? second.without(first) : EMPTY;
  }

  /**
   * What is left of this after the other's ranges are taken out (a path's natural history out of
   * its mergeinfo); a null or empty other takes nothing out.
   */
  public MergeInfoSnapshot without(MergeInfoSnapshot other) {
    if (other == null || other.size() == 0 || size() == 0) {
      return this;
    }
    final Map rest = SVNMergeInfoUtil.removeMergeInfo(other.ranges, ranges);
    SVNMergeInfoUtil.removeEmptyRangeLists(rest);
    return of(rest);
  }

  /**
   * The merge source paths.
   */
  public Set keys() {
    return Collections.unmodifiableSet(ranges.keySet());
  }

  public Set getPaths() {
    return keys();
  }

  /**
   * Null when nothing was merged from the path.
   */
  public SVNMergeRangeList getRanges(String path) {
    return (SVNMergeRangeList) ranges.get(path);
  }

  public int size() {
    return ranges.size();
  }

  /**
   * The svn:mergeinfo text: one "path:ranges" line per source, for example "/trunk:1-3,5".
   */
  public String getRawValue() {
    final StringBuilder text = new StringBuilder();
    for (Iterator it = ranges.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      if (text.length() > 0) {
        text.append('\n');
      }
      text.append(entry.getKey()).append(':').append(entry.getValue());
    }
    return text.toString();
  }

  public boolean equals(Object o) {
    return o instanceof MergeInfoSnapshot && getRawValue().equals(((MergeInfoSnapshot) o).getRawValue());
  }

  public int hashCode() {
    return getRawValue().hashCode();
  }

  public String toString() {
    return getRawValue();
  }
}
