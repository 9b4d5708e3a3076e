package talvatra;

/**
 * A form field holds input that cannot be accepted. The source is the field (or the event) that
 * the dialog marks; the message says what is wrong.
 */
public class InvalidFormatException extends Exception {

  private final Object source;

  /**
   * Invalid input with no field to point at and no message.
   */
  public static InvalidFormatException create() {
    return new InvalidFormatException();
  }

  public InvalidFormatException() {
    this(null, null);
  }

  public InvalidFormatException(Object source, String message) {
    super(message);
    this.source = source;
  }

  /**
   * The details line is shown below the message.
   */
  public InvalidFormatException(Object source, String message, String details) {
    this(source, details == null ? message : message + "\n" + details);
  }

  public Object getSource() {
    return source;
  }
}
