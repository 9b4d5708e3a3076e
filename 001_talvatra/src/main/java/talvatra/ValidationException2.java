package talvatra;

/**
 * A form field's value failed its check: holds the message to show and the field it is about, so
 * that the dialog can focus that field.
 */
public class ValidationException2 extends Exception {
  private final FormElement field;

  public ValidationException2(FormElement field, String message) {
    super(message);
    this.field = field;
  }

  public FormElement getField() {
    return field;
  }
}
