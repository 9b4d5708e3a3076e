/*
 * Type-safe enumeration of content or property conflict state, with three constants mapped from
 * SVNKit status types. Each constant has a rank for table sorting: CONFLICTING 0, MODIFIED 1,
 * UNCHANGED 2.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.SVNStatusType;

public final class ConflictStatus implements NamedItem2 {
  public static final ConflictStatus CONFLICTING = new ConflictStatus("conflicting", "Conflicting", 0);
  public static final ConflictStatus MODIFIED = new ConflictStatus("modified", "Modified", 1);
  public static final ConflictStatus UNCHANGED = new ConflictStatus("unchanged", "Unchanged", 2);

  /**
   * Only CHANGED and CONFLICTED are told apart. Any other type, including null, becomes UNCHANGED.
   */
  public static ConflictStatus fromStatusType(SVNStatusType type) {
    if (type == SVNStatusType.CHANGED) {
      return MODIFIED;
    }
    if (type == SVNStatusType.CONFLICTED) {
      return CONFLICTING;
    }
    return UNCHANGED;
  }

  /**
   * Null statuses sort after all non-null ones whatever the ascending flag, because applyOrder is
   * applied only to non-null pairs. The rank comparison is negated before the direction is
   * applied.
   */
  public static int compare(ConflictStatus o1, ConflictStatus o2, boolean ascending) {
    if (o1 == null) {
      return o2 == null ? 0 : 1;
    }
    if (o2 == null) return -1;
    return CompareUtils.applyOrder((CompareUtils.compareInts(o1.getRank(), o2.getRank()) * -1), ascending);
  }

  private final String name;
  private final String displayName;
  private final int rank;

  private ConflictStatus(String name, String displayName, int rank) {
    this.name = name;
    this.displayName = displayName;
    this.rank = rank;
  }

  /**
   * Returns the display name, such as "Conflicting", while toString returns the lowercase name.
   */
  public String getName() {
    return displayName;
  }

  @Override
  public String toString() {
    return name;
  }

  private int getRank() {
    return rank;
  }
}
