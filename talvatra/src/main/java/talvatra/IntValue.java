/*
 * Wraps an int so it can be compared, hashed and checked for equality by that value alone.
 */
package talvatra;

public class IntValue implements Comparable {

  private final int value;

  public IntValue(int value) {
    this.value = value;
  }

  public int compareValue(IntValue other) {
    return CompareUtils.compareInts(this.value, other.value);
  }

  @Override
  public int hashCode() {
    return this.value;
  }

  @Override
  public boolean equals(Object o) {
    return o != null && o instanceof IntValue && this.value == ((IntValue) o).value;
  }

  /**
   * Passing anything other than an IntValue throws ClassCastException, and null throws
   * NullPointerException.
   */
  public int compareTo(Object o) {
    return this.compareValue((IntValue) o);
  }

}
