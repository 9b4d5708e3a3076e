package talvatra;

/**
 * A right-aligned column of a number per row: shown as the subclass formats it (plain digits by
 * default) and sorted by the number.
 */
public abstract class ValueColumn2 extends AbstractStringRenderer {
  protected ValueColumn2(String title) {
    super(title);
  }

  protected abstract long longValue(Object o);

  protected String valueToString(Object o) {
    return String.valueOf(longValue(o));
  }

  protected final String toText(Object o) {
    return valueToString(o);
  }

  public int compare(Object first, Object second, boolean reverse) {
    return CompareUtils.applyOrder(CompareUtils.compareLongs(longValue(first), longValue(second)), reverse);
  }
}
