/*
 * Orders objects by a boolean key that subclasses extract; compare is final, so a subclass can
 * change only the key.
 */
package talvatra;

import java.util.Comparator;

public abstract class KeyComparator2 implements Comparator {
  protected abstract boolean keyOf(Object o);

  public final int compare(Object o1, Object o2) {
    return CompareUtils.compareNullSafe(keyOf(o1), keyOf(o2));
  }
}
