package talvatra;

/**
 * The two sequences of a line diff, each line replaced by a number that equal lines share; filled
 * by {@link DiffEngine#diff}.
 */
public final class DiffContext {
  private int[] left;
  private int[] right;

  void setSequences(int[] left, int[] right) {
    this.left = left;
    this.right = right;
  }

  boolean isPrepared() {
    return left != null && right != null;
  }

  int[] getLeft() {
    return left;
  }

  int[] getRight() {
    return right;
  }
}
