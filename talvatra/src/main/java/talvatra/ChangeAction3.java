/*
 * Defines a closed set of change actions as typed constants, each carrying a label that toString
 * returns for display. The private constructor means the only instances are the ones built with
 * new in this class, so callers can compare actions with == rather than equals. The later
 * constants create no new instances: they are aliases of earlier ones, so code using either name
 * gets the same object.
 */
package talvatra;

final public class ChangeAction3 {
  /**
   * Labels are fixed hyphenated strings, so ADD prints as add and COMMIT_ADDED prints as
   * commit-added.
   */
  public static final ChangeAction3 ADD = new ChangeAction3("add");
  public static final ChangeAction3 COMMIT_ADDED = new ChangeAction3("commit-added");
  public static final ChangeAction3 COMMIT_DELETED = new ChangeAction3("commit-deleted");
  public static final ChangeAction3 COMMIT_MODIFIED = new ChangeAction3("commit-modified");
  public static final ChangeAction3 COMMIT_REPLACED = new ChangeAction3("commit-replaced");
  public static final ChangeAction3 COPY = new ChangeAction3("copy");
  public static final ChangeAction3 REMOVED = new ChangeAction3("removed");
  public static final ChangeAction3 LOCKED = new ChangeAction3("locked");
  public static final ChangeAction3 MODIFIED = new ChangeAction3("modified");
  public static final ChangeAction3 PROPERTY_CHANGE = new ChangeAction3("property-change");
  public static final ChangeAction3 REVERT = new ChangeAction3("revert");
  public static final ChangeAction3 RESOLVED = new ChangeAction3("resolved");
  public static final ChangeAction3 UNLOCKED = new ChangeAction3("unlocked");
  public static final ChangeAction3 UPDATE_ADD = new ChangeAction3("update-add");
  public static final ChangeAction3 UPDATE_DELETE = new ChangeAction3("update-delete");
  public static final ChangeAction3 UPDATE_MODIFIED = new ChangeAction3("update-modified");
  public static final ChangeAction3 MERGE_ADDED = new ChangeAction3("merge-added");
  public static final ChangeAction3 MERGE_DELETED = new ChangeAction3("merge-deleted");
  public static final ChangeAction3 MERGE_MODIFIED = new ChangeAction3("merge-modified");
  public static final ChangeAction3 RESTORED = new ChangeAction3("restored");
  public static final ChangeAction3 REMOVED_LOCALLY = new ChangeAction3("removed-locally");
  public static final ChangeAction3 UNCHANGED = new ChangeAction3("unchanged");
  // The names the output tree and its handlers use for the same actions.
  public static final ChangeAction3 ADDED = ADD;
  /**
   * Aliases share one instance, so COPIED == COPY holds and COPIED.toString() returns copy, not
   * copied.
   */
  public static final ChangeAction3 COPIED = COPY;
  public static final ChangeAction3 DELETED = REMOVED;
  public static final ChangeAction3 REPLACED = COMMIT_REPLACED;
  public static final ChangeAction3 UPDATED = UPDATE_MODIFIED;
  /**
   * Duplicates UPDATED: both are UPDATE_MODIFIED and both print as update-modified.
   */
  public static final ChangeAction3 updated = UPDATE_MODIFIED;
  public static final ChangeAction3 MERGE = MERGE_MODIFIED;
  /**
   * Resolves to MODIFIED, so a check for failed also matches every MODIFIED action, including the
   * failed lock, unlock, revert and external results that TreeLogEventHandler reports.
   */
  public static final ChangeAction3 failed = MODIFIED;
  // The names the commit's output (CommitAction) uses: the four commit results, sent while the
  // commit runs, and the unlock that follows it.
  public static final ChangeAction3 PREPARE_START = COMMIT_ADDED;
  /**
   * PREPARE_PROGRESS is the same object as COMMIT_MODIFIED, so it prints as commit-modified and
   * passes an == check against it; each alias in this group behaves the same way.
   */
  public static final ChangeAction3 PREPARE_PROGRESS = COMMIT_MODIFIED;
  public static final ChangeAction3 PREPARE_FINISH = COMMIT_DELETED;
  public static final ChangeAction3 PREPARE_ERROR = COMMIT_REPLACED;
  public static final ChangeAction3 UNLOCK_START = UNLOCKED;

  /**
   * Display text returned by toString, set once in the constructor.
   */
  private final String label;

  private ChangeAction3(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
