package talvatra;

/**
 * Thrown where the program reaches a state that its own logic rules out, such as a checked
 * exception that cannot occur at that point. Unchecked.
 */
public class UnexpectedStateException extends RuntimeException {

  public UnexpectedStateException() {
  }

  public UnexpectedStateException(String message) {
    super(message);
  }

  public UnexpectedStateException(Throwable cause) {
    super(cause);
  }
}
