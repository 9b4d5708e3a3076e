/*
 * Three property states, conflict, modified and unchanged, ranked 0, 1 and 2 by creation order;
 * compareTo sorts by rank and fromStatusType maps an SVNStatusType onto them.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * Status of the properties of a working copy item.
 * <p/>
 * SVNStatusType -> PropertyStatus:<br/>
 * STATUS_CONFLICTED -> CONFLICTED<br/>
 * STATUS_MODIFIED -> MODIFIED<br/>
 * STATUS_NORMAL -> UNCHANGED<br/>
 */
public final class PropertyStatus implements Comparable, NamedItem2 {

  /**
   * Collects every instance; its size at each constructor call supplies the next rank.
   */
  private static final List values = new ArrayList();

  public static final PropertyStatus conflict;
  public static final PropertyStatus modified;
  public static final PropertyStatus unchanged;

  static {
    conflict = new PropertyStatus("Conflict", values.size());
    modified = new PropertyStatus("Modified", values.size());
    unchanged = new PropertyStatus("Unchanged", values.size());
  }

  private final int rank;
  private final String label;

  /**
   * Never returns null: every type other than conflicted or modified, STATUS_NONE and null
   * included, counts as unchanged.
   */
  public static PropertyStatus fromStatusType(SVNStatusType st)   {
    if (st == SVNStatusType.STATUS_CONFLICTED) return conflict;
    else if (st == SVNStatusType.STATUS_MODIFIED) return modified;
    else return unchanged;
  }

  private PropertyStatus(String label, int rank) {
    this.label = label;
    this.rank = rank;
    values.add(this);
  }

  public String getName() {
    return label;
  }

  public int compareRank(PropertyStatus other) {
    return CompareUtils.compareInts(rank, other.rank);
  }

  public String toString() {
    return label;
  }

  /**
   * Casts, so a non-PropertyStatus argument throws ClassCastException.
   */
  public int compareTo(Object o) {
    return compareRank((PropertyStatus) o);
  }

}
