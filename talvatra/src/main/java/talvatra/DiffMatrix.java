package talvatra;

/**
 * The edit graph of two prepared sequences: which left line equals which right line.
 */
public final class DiffMatrix {
  private final int[] left;
  private final int[] right;

  /**
   * @throws DiffException if the engine has not prepared the context
   */
  public DiffMatrix(DiffEngine engine, DiffContext context) throws DiffException {
    if (engine == null || !context.isPrepared()) {
      throw new DiffException("The sequences have not been prepared for the diff.");
    }
    this.left = context.getLeft();
    this.right = context.getRight();
  }

  public int getLeftSize() {
    return left.length;
  }

  public int getRightSize() {
    return right.length;
  }

  public boolean equal(int leftIndex, int rightIndex) {
    return left[leftIndex] == right[rightIndex];
  }
}
