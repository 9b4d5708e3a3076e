package talvatra;

import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * How a node differs between the two sides of a diff. The _MARKED kinds are the ones whose
 * properties changed as well; they sort after their plain kind.
 */
public enum ChangeType {
  ADDED("Added"),
  REMOVED("Removed"),
  MODIFIED("Modified"),
  MODIFIED_MARKED("Modified, properties modified"),
  UNCHANGED("Unchanged"),
  UNCHANGED_MARKED("Properties modified");

  private final String name;

  ChangeType(String name) {
    this.name = name;
  }

  /**
   * Added and deleted keep their kind whatever the properties did; any other content change is
   * MODIFIED, no content change (normal, none or null) is UNCHANGED.
   */
  public static ChangeType fromStatus(SVNStatusType type, boolean propertiesModified) {
    if (type == SVNStatusType.STATUS_ADDED) {
      return ADDED;
    }
    if (type == SVNStatusType.STATUS_DELETED) {
      return REMOVED;
    }
    if (type == null || type == SVNStatusType.STATUS_NORMAL || type == SVNStatusType.STATUS_NONE) {
      return propertiesModified ? UNCHANGED_MARKED : UNCHANGED;
    }
    return propertiesModified ? MODIFIED_MARKED : MODIFIED;
  }

  public String getName() {
    return name;
  }

  public String toString() {
    return name;
  }
}
