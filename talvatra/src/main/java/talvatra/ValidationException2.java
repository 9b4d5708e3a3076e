package talvatra;

/**
 * A form field's value failed its check: holds the message to show and the field it is about, so
 * that the dialog can focus that field. It is the invalid input of that field, so callers that
 * handle InvalidFormatException handle it too.
 */
public class ValidationException2 extends InvalidFormatException {
  private final FormElement field;

  public ValidationException2(FormElement field, String message) {
    super(field, message);
    this.field = field;
  }

  public FormElement getField() {
    return field;
  }
}
