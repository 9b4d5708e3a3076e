/*
 * Pairs the lines of an entry list with a list of line elements as a comparison input, and
 * LineComparison does the matching. The first constructor array, kept in the field rightLines, is
 * the left sequence: its count goes with document's lines, and the second array goes with
 * sourceList. The ancestor index is passed to LineComparison as its size.
 */
package talvatra;

import java.util.List;

final class LinesInput implements ComparisonInput {

  private final int[] leftLines;
  private final int[] rightLines;
  private final EntryList document;
  private final List sourceList;
  private final int ancestorIndex;

  public LinesInput(int[] rightLines, int[] leftLines, EntryList document, List sourceList, int ancestorIndex) {
    this.rightLines = rightLines;
    this.leftLines = leftLines;
    this.document = document;
    this.sourceList = sourceList;
    this.ancestorIndex = ancestorIndex;
  }

  public AbstractSequenceComparator createComparison(CancellationCheck shouldCancel) {
    return new LineComparison(this.rightLines, this.leftLines, this.ancestorIndex, shouldCancel);
  }

  public int getLeftCount() {
    return this.rightLines.length;
  }

  public int getRightCount() {
    return this.leftLines.length;
  }

  public String getLeftLine(int index) {
    return this.document.getNameAt(index);
  }

  public String getRightLine(int index) {
    return ((LineElement) this.sourceList.get(index)).getText();
  }
}
