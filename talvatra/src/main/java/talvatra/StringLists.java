package talvatra;

import java.util.Iterator;
import java.util.List;

/**
 * Writes lists of names into messages.
 */
final class StringLists {
  private StringLists() {
  }

  /**
   * Appends the items separated by ", ": "a, b, c".
   */
  public static void appendList(List items, StringBuilder builder) {
    for (Iterator it = items.iterator(); it.hasNext(); ) {
      builder.append(it.next());
      if (it.hasNext()) {
        builder.append(", ");
      }
    }
  }
}
