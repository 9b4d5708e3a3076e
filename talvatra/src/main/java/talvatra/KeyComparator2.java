package talvatra;

import java.util.Comparator;

public abstract class KeyComparator2 implements Comparator {
  protected abstract boolean keyOf(Object annexData);

  /**
   * Keys are booleans, boxed for the null-safe compare.
   */
  public final int compare(Object annexData, Object annexData1) {
    return CompareUtils.compareNullSafe(keyOf(annexData), keyOf(annexData1));
  }
}
