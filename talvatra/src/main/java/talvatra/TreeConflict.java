/*
 * Immutable record of a tree conflict: the operation with its fixed-revision location, whether the
 * conflict is local, and two source strings.
 */
package talvatra;

public class TreeConflict {

  private final FixedRevisionLocation operation;
  private final String sourceLeft;
  private final String sourceRight;
  private final boolean local;

  /**
   * Parameter order differs from field order: local comes before sourceLeft and sourceRight.
   */
  public TreeConflict(FixedRevisionLocation operation, boolean local, String sourceLeft, String sourceRight) {
    this.operation = operation;
    this.local = local;
    this.sourceLeft = sourceLeft;
    this.sourceRight = sourceRight;
  }

  public FixedRevisionLocation getOperation() {
    return operation;
  }

  public boolean isLocal() {
    return local;
  }

  public String getSourceLeft() {
    return sourceLeft;
  }

  public String getSourceRight() {
    return sourceRight;
  }

  /**
   * The readable description of the conflict, which the constructor receives as sourceLeft.
   */
  public String getDescription() {
    return sourceLeft;
  }

}
