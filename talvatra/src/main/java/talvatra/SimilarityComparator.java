/*
 * Orders candidates by descending similarity by negating the ascending comparison;
 * filterCandidates uses it to put the highest score first.
 */
package talvatra;

import java.util.Comparator;

final class SimilarityComparator implements Comparator {
  public int compareBySimilarity(MoveCandidate candidate1, MoveCandidate candidate2) {
    return -CompareUtils.compareDoubles(candidate1.getSimilarity(), candidate2.getSimilarity());
  }

  public int compare(Object o1, Object o2) {
    return compareBySimilarity((MoveCandidate)o1, (MoveCandidate)o2);
  }
}
