/*
 * Supplies a diff with two entry lists and their registry-index arrays. The arrays stand for the
 * lines during matching, while line text comes from each list's getNameAt. The arrays are stored
 * as given, and each createComparison call builds a new ChangeComparison, which copies them.
 */
package talvatra;

final class SideInput implements ComparisonInput {

  private final int[] leftLines;
  private final int[] rightLines;
  private final EntryList leftDocument;
  private final EntryList rightDocument;

  public SideInput(int[] leftIndexes, int[] rightIndexes, EntryList leftDocument, EntryList rightDocument, boolean ignoreWhitespace) {
    ActionNames.validate();
    this.leftLines = leftIndexes;
    this.rightLines = rightIndexes;
    this.leftDocument = leftDocument;
    this.rightDocument = rightDocument;
  }

  public AbstractSequenceComparator createComparison(CancellationCheck shouldCancel) {
    return new ChangeComparison(this.leftLines, this.rightLines, this.leftDocument, this.rightDocument, shouldCancel);
  }

  public int getLeftCount() {
    return this.leftLines.length;
  }

  public int getRightCount() {
    return this.rightLines.length;
  }

  public String getLeftLine(int index) {
    return this.leftDocument.getNameAt(index);
  }

  public String getRightLine(int index) {
    return this.rightDocument.getNameAt(index);
  }

  public EntryList getLeftDocument() {
    return this.leftDocument;
  }

  public EntryList getRightDocument() {
    return this.rightDocument;
  }
}
