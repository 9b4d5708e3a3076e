package talvatra;

/**
 * Two fixed instances compared by identity. Only CONFLICT enables ShowConflictsAction.
 */
final public class ChangeKind3 {
  public static final ChangeKind3 NORMAL = new ChangeKind3("normal");
  public static final ChangeKind3 CONFLICT = new ChangeKind3("conflict");

  private final String label;

  private ChangeKind3(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
