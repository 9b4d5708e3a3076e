package talvatra;

/**
 * Thrown when two sequences cannot be diffed, for example when the input was never prepared.
 */
public class DiffException extends Exception {
  public DiffException(String message) {
    super(message);
  }
}
