package talvatra;

import java.util.Comparator;

/**
 * The order the node trees sort their child nodes and leaves in: by name, ignoring case first.
 */
public class ColumnModel {
  private static final Comparator BY_NAME = new Comparator() {
    public int compare(Object o1, Object o2) {
      final String name1 = ((NamedNode) o1).getName();
      final String name2 = ((NamedNode) o2).getName();
      final int result = String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
      return result != 0 ? result : name1.compareTo(name2);
    }
  };

  public static Comparator comparator() {
    return BY_NAME;
  }

  public static Comparator getComparator() {
    return comparator();
  }
}
