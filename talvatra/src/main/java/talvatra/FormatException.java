package talvatra;

/**
 * Stored settings that do not have the expected form.
 */
public class FormatException extends RuntimeException {
  public FormatException(String message) {
    super(message);
  }
}
