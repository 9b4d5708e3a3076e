package talvatra;

/**
 * A state the code does not expect to reach, such as an unsupported selection kind or a platform
 * call that fails; it is unchecked, with the cause when there is one.
 */
public class ConflictException extends RuntimeException {
  public ConflictException() {
  }

  public ConflictException(Throwable cause) {
    super(cause);
  }
}
