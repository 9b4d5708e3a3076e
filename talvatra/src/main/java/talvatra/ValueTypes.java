/*
 * Collects the named value types of settings collections as constants of a class that cannot be
 * instantiated.
 */
package talvatra;

/**
 * The value types of settings collections.
 */
public final class ValueTypes {
  public static final ValueType BOOLEAN = new ValueType("boolean");
  public static final ValueType BYTE = new ValueType("byte");
  public static final ValueType CHAR = new ValueType("char");
  public static final ValueType DOUBLE = new ValueType("double");
  public static final ValueType FLOAT = new ValueType("float");
  /**
   * Same instance as ValueType.INTEGER, so an identity check treats INT and INTEGER as one type.
   */
  public static final ValueType INT = ValueType.INTEGER;
  public static final ValueType LINK = new ValueType("link");
  public static final ValueType LONG = new ValueType("long");
  public static final ValueType NODE = new ValueType("node");
  public static final ValueType SHORT = new ValueType("short");
  public static final ValueType STRING = new ValueType("String");

  private ValueTypes() {
  }
}
