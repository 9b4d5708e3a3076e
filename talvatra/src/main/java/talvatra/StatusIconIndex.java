/*
 * Seventeen int constants, numbered 0 to 16 with no gaps or repeats; the private constructor keeps
 * the class from being instantiated.
 */
package talvatra;

/**
 * The column of each directory state's icon in the directories icon strip (NodeStatus4).
 */
final class StatusIconIndex {
  /**
   * A new state should take the next free number, 17, so that no two states share a column.
   */
  static final int NORMAL = 0;
  static final int IGNORED = 1;
  static final int CONFLICT = 2;
  static final int MISSING = 3;
  static final int UNVERSIONED = 4;
  static final int MODIFIED = 5;
  static final int ADDED = 6;
  static final int ADDED_MISSING = 7;
  static final int REMOVED = 8;
  static final int REPLACED = 9;
  static final int REMOVED_SCHEDULED = 10;
  static final int HISTORY_SCHEDULED = 11;
  static final int OBSTRUCTED = 12;
  static final int PHANTOM = 13;
  static final int INCOMPLETE = 14;
  static final int REMOTE = 15;
  static final int UNSCANNED = 16;

  /**
   * Private, so only the static constants are used.
   */
  private StatusIconIndex() {
  }
}
