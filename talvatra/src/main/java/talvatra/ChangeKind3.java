/*
 * Holds the change kinds a result can carry; TreeLogEventHandler gives CONFLICT for a contents
 * conflict and NORMAL otherwise.
 */
package talvatra;

/**
 * Fixed instances compared by identity. Only CONFLICT enables ShowConflictsAction.
 */
final public class ChangeKind3 {
  public static final ChangeKind3 NORMAL = new ChangeKind3("normal");
  public static final ChangeKind3 CONFLICT = new ChangeKind3("conflict");
  public static final ChangeKind3 MERGED = new ChangeKind3("merged");
  /**
   * Aliases share the same instances, so identity checks such as == CONFLICT accept either name.
   */
  public static final ChangeKind3 CONFLICTED = CONFLICT;
  public static final ChangeKind3 normal = NORMAL;

  private final String label;

  private ChangeKind3(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
