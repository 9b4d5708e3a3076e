package talvatra;

import java.util.Comparator;

/**
 * The order the node trees sort their child nodes and leaves in: by name, as FileNames orders. An
 * instance names the nodes of a tree view and orders them by that name.
 */
public class ColumnModel implements NameProvider, KeyExtractor {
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

  /**
   * The node's own name for a named node, else its text (a change tree's directory names itself so).
   */
  public String getName(Object node) {
    return node instanceof NamedNode ? ((NamedNode) node).getName() : String.valueOf(node);
  }

  public String nameOf(Object item) {
    return getName(item);
  }

  public int compare(Object first, Object second) {
    return FileNames.compare(nameOf(first), nameOf(second));
  }
}
