package talvatra;

import java.util.Comparator;

/**
 * Orders by the first comparator; ties go to the next one, and so on.
 */
public final class ChainedComparator implements Comparator {
  private final Comparator[] comparators;

  public ChainedComparator(Comparator... comparators) {
    this.comparators = comparators;
  }

  public int compare(Object o1, Object o2) {
    for (int i = 0; i < comparators.length; i++) {
      int result = comparators[i].compare(o1, o2);
      if (result != 0) {
        return result;
      }
    }
    return 0;
  }
}
