package talvatra;

/**
 * Receives the errors and warnings that Preconditions reports (see Preconditions.register).
 */
public interface ExceptionHandler {

  void report(String message, Throwable exception);

  void warn(String message, Throwable exception);
}
