/*
 * Presents two lists of annotated lines to a diff algorithm as fixed arrays. Two lines count as
 * equal only when their texts match and both or neither belong to the given revision.
 */
package talvatra;

import java.util.List;

/**
 * DiffSource implementation for comparing annotate revisions.
 */
final class LineDiffSource implements DiffSource {
  private final Long revision;
  private final LineLink[] leftLines;
  private final LineLink[] rightLines;

  LineDiffSource(List leftLines, List rightLines, Long revision) {
    this.revision = revision;
    // The lists are copied into arrays here, so later changes to the lists are not seen.
    this.leftLines = (LineLink[]) leftLines.toArray(new LineLink[leftLines.size()]);
    this.rightLines = (LineLink[]) rightLines.toArray(new LineLink[rightLines.size()]);
  }

  public int getLeftCount() {
    return leftLines.length;
  }

  public int getRightCount() {
    return rightLines.length;
  }

  public boolean linesEqual(int i, int j) {
    Long leftRev = ((AnnotatedRevision) leftLines[i].getEntry().getRevision()).getRevisionNumber();
    Long rightRev = ((AnnotatedRevision) rightLines[j].getEntry().getRevision()).getRevisionNumber();
    // With revision 7, a left line from r7 and a right line from r5 never match even with equal
    // text; two lines from r5 fall through to the text check. A null revision matches lines whose
    // number is null.
    if (CompareUtils.equalsNullSafe(leftRev, revision) != CompareUtils.equalsNullSafe(rightRev, revision)) {
      return false;
    }

    return leftLines[i].getEntry().getText().equals(rightLines[j].getEntry().getText());
  }
}
