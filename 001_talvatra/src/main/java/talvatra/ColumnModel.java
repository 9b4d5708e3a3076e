package talvatra;

import java.util.Comparator;

/**
 * The order the node trees sort their child nodes and leaves in: by name, as FileNames orders.
 */
public class ColumnModel {
  private static final Comparator BY_NAME = new Comparator() {
    public int compare(Object o1, Object o2) {
      return FileNames.compare(((NamedNode) o1).getName(), ((NamedNode) o2).getName());
    }
  };

  public static Comparator comparator() {
    return BY_NAME;
  }

  public static Comparator getComparator() {
    return comparator();
  }
}
