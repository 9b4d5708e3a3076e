/*
 * Column that shows a candidate's similarity as a whole percentage and sorts by the raw score.
 */
package talvatra;

final class SimilarityColumn extends AbstractStringRenderer {
  public SimilarityColumn() {
    super(DetectMovesStrings.getSimilarityLabel());
  }

  protected String formatPercent(MoveCandidate candidate) {
    double score = candidate.getSimilarity();
    // Floors rather than rounds: 0.9999 shows as 99% and 0.879 as 87%. Because 0.58 × 100
    // evaluates to 57.99999999999999 in doubles, 0.58 shows as 57%.
    return (int)Math.floor(score * 100) + "%";
  }

  public int compareByScore(MoveCandidate candidate1, MoveCandidate candidate2, boolean ascending) {
    return CompareUtils.applyOrder(CompareUtils.compareDoubles(candidate1.getSimilarity(), candidate2.getSimilarity()), ascending);
  }

  protected String toText(Object o) {
    return formatPercent((MoveCandidate)o);
  }

  public int compare(Object o1, Object o2, boolean ascending) {
    return compareByScore((MoveCandidate)o1, (MoveCandidate)o2, ascending);
  }
}
