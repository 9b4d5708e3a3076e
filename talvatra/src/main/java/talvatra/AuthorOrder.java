/*
 * Orders author names by their line counts in the data, using the names to break ties.
 */
package talvatra;

import java.util.Comparator;

class AuthorOrder implements Comparator {

  final AnnotationData data;

  AuthorOrder(AnnotationData data) {
    this.data = data;
  }

  /**
   * An author missing from the counts is treated as having 0 lines.
   */
  public int compareAuthors(String o1, String o2) {
    final Integer i1 = (Integer) data.authorCounts.get(o1);
    final Integer i2 = (Integer) data.authorCounts.get(o2);

    final int c = CompareUtils.compareInts(i1 != null ? i1.intValue() : 0, i2 != null ? i2.intValue() : 0);
    if (c != 0) {
      return c;
    }

    return CompareUtils.compareNullSafe(o1, o2);
  }

  public int compare(Object o1, Object o2) {
    return compareAuthors((String) o1, (String) o2);
  }
}
