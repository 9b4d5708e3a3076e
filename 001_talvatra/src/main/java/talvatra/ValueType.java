package talvatra;

/**
 * The type of a stored or entered value, named as the settings files write it ("int",
 * "String", ...). ValueTypes holds the ones the settings files use.
 */
public final class ValueType {
  public static final ValueType INTEGER = new ValueType("int");

  private final String name;

  ValueType(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
