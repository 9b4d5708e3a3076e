/*
 * Compares two registry-index sequences and matches lines whose indexes are equal. The arrays are
 * stored as given, not copied. size returns the count passed to the constructor, which LinesInput
 * supplies from its ancestor index, not a value taken from the arrays.
 */
package talvatra;

final class LineComparison extends AbstractSequenceComparator {

  private final int leftCount;
  private final int[] rightLines;
  private final int[] leftLines;

  public LineComparison(int[] leftLines, int[] rightLines, int leftCount, CancellationCheck shouldCancel) {
    super(shouldCancel);
    this.leftCount = leftCount;
    this.leftLines = leftLines;
    this.rightLines = rightLines;
  }

  @Override
  public int size() {
    return leftCount;
  }

  @Override
  public int[] getFirstSequence() {
    return leftLines;
  }

  @Override
  public int[] getSecondSequence() {
    return rightLines;
  }

  public int getLeftCount() {
    return this.leftLines.length;
  }

  public int getRightCount() {
    return this.rightLines.length;
  }

  public boolean linesMatch(int leftIndex, int rightIndex) throws CancelledException {
    this.checkState();
    return leftLines[leftIndex] == rightLines[rightIndex];
  }
}
