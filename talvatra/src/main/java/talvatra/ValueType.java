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

  /**
   * Lets a text field show values of this type: numbers are right-aligned.
   */
  public void apply(javax.swing.JTextField field) {
    if (java.util.Arrays.asList("int", "long", "short", "byte", "double", "float").contains(name)) {
      field.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    }
  }
}
