package talvatra;

import java.util.Iterator;
import java.util.List;

/**
 * Finds the element of a list that a Locator places at its searched value.
 */
final class ListSearch {

  private ListSearch() {
  }

  /** The first element the locator answers 0 for, or null; the list may be in either order. */
  public static Object find(List list, Locator locator) {
    for (Iterator it = list.iterator(); it.hasNext();) {
      Object element = it.next();
      if (locator.locate(element) == 0) {
        return element;
      }
    }
    return null;
  }
}
