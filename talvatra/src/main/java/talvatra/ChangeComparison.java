/*
 * Compares two sequences of line registry indexes for the diff engine, and two lines match exactly
 * when their indexes are equal. The constructor copies both arrays, so later changes to the
 * caller's arrays do not reach the comparison. size is one past the largest index found in either
 * array.
 */
package talvatra;

final class ChangeComparison extends AbstractSequenceComparator {

  private final int leftLines;
  private final int[] leftIndexes;
  private final int[] rightIndexes;

  public ChangeComparison(int[] leftIndexes, int[] rightIndexes, EntryList leftDocument, EntryList rightDocument, CancellationCheck shouldCancel) {
    super(shouldCancel);
    leftIndexes = copyArray(leftIndexes);
    rightIndexes = copyArray(rightIndexes);
    // Example: left {0, 3, 1} and right {2, 5} give max(3, 5) + 1 = 6. If both arrays are empty
    // the result is 1, because maxValue starts at 0.
    this.leftLines = Math.max(maxValue(leftIndexes), maxValue(rightIndexes)) + 1;

    this.leftIndexes = leftIndexes;
    this.rightIndexes = rightIndexes;
  }

  @Override
  public int size() {
    return this.leftLines;
  }

  @Override
  public int[] getFirstSequence() {
    return this.leftIndexes;
  }

  @Override
  public int[] getSecondSequence() {
    return this.rightIndexes;
  }

  public int getLeftCount() {
    return this.leftIndexes.length;
  }

  public int getRightCount() {
    return this.rightIndexes.length;
  }

  public boolean linesMatch(int leftIndex, int rightIndex) throws CancelledException {
    this.checkState();
    return this.leftIndexes[leftIndex] == this.rightIndexes[rightIndex];
  }

  private int[] copyArray(int[] indexes) {
    int[] result = new int[indexes.length];
    System.arraycopy(indexes, 0, result, 0, indexes.length);
    return result;
  }

  private int maxValue(int[] indexes) {
    int result = 0;

    for (int index : indexes) {
      result = Math.max(result, index);
    }

    return result;
  }
}
