/*
 * Orders candidates by rank and breaks ties with NamedItem2.COMPARATOR on their sources.
 * MergeEntry relies on this order to pick its current candidate.
 */
package talvatra;

import java.util.Comparator;

class CandidateComparator implements Comparator {
  final MergeEntry entry;

  CandidateComparator(MergeEntry entry) {
    this.entry = entry;
  }

  public int compareCandidates(Candidate o1, Candidate o2) {
     int result = CompareUtils.compareInts(o1.getRank(), o2.getRank());
     if (result != 0) {
       return result;
     }

     return NamedItem2.COMPARATOR.compare(o1.getSource(), o2.getSource());
  }

  /**
   * This is the raw Comparator bridge; a non-Candidate argument fails with ClassCastException.
   */
  public int compare(Object o1, Object o2) {
    return compareCandidates((Candidate) o1, (Candidate) o2);
  }
}
