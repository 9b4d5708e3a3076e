package talvatra;

import com.miratra.app.core.log.util.SilentLogger;

/**
 * The program's checks: a failed check throws at once (null value: NullPointerException, bad
 * argument: IllegalArgumentException, any other broken assumption: IllegalStateException). Errors
 * that are caught but must not pass unseen are reported to the registered ExceptionHandler, which
 * until the program installs its own writes them to the "assertions" logger.
 */
public class Preconditions {

  private static ExceptionHandler handler = new SilentLogger();

  protected Preconditions() {
  }

  public static synchronized void register(ExceptionHandler exceptionHandler) {
    handler = checkNotNull(exceptionHandler);
  }

  private static synchronized ExceptionHandler handler() {
    return handler;
  }

  public static <T> T checkNotNull(T value) {
    if (value == null) {
      throw new NullPointerException();
    }
    return value;
  }

  public static <T> T checkNotNull(T value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }

  public static <T> T assertNotNull(T value) {
    return checkNotNull(value);
  }

  public static <T> T notNull(T value) {
    return checkNotNull(value);
  }

  public static <T> T check(T value) {
    return checkNotNull(value);
  }

  public static <T> T require(T value) {
    return checkNotNull(value);
  }

  public static <T> T requireNonNull(T value) {
    return checkNotNull(value);
  }

  public static void checkArgument(boolean condition) {
    checkArgument(condition, null);
  }

  public static void checkArgument(boolean condition, String message) {
    if (!condition) {
      throw new IllegalArgumentException(message);
    }
  }

  /**
   * value must lie within min and max, both included.
   */
  public static void checkInRange(double min, double value, double max) {
    checkArgument(value >= min && value <= max, value + " is not within [" + min + ", " + max + "]");
  }

  public static void checkState(boolean condition) {
    checkState(condition, null);
  }

  public static void checkState(boolean condition, String message) {
    if (!condition) {
      throw new IllegalStateException(message);
    }
  }

  /**
   * Fails unconditionally: the caller has reached a state it rules out.
   */
  public static void checkState(String message) {
    checkState(false, message);
  }

  public static void assertTrue(boolean condition) {
    checkState(condition);
  }

  public static void assertTrue(boolean condition, String message) {
    checkState(condition, message);
  }

  public static void check(boolean condition) {
    checkState(condition);
  }

  public static void checkTrue(boolean condition) {
    checkState(condition);
  }

  public static void require(boolean condition) {
    checkState(condition);
  }

  /**
   * Rethrows the throwable: unchecked ones as they are, checked ones wrapped in an
   * UnexpectedStateException. Declared to return so that callers may write "throw propagate(e)".
   */
  public static RuntimeException propagate(Throwable throwable) {
    if (throwable instanceof RuntimeException) {
      throw (RuntimeException) throwable;
    }
    if (throwable instanceof Error) {
      throw (Error) throwable;
    }
    throw new UnexpectedStateException(throwable);
  }

  public static RuntimeException fail(Throwable throwable) {
    return propagate(throwable);
  }

  public static RuntimeException rethrow(Throwable throwable) {
    return propagate(throwable);
  }

  public static RuntimeException unexpected(Throwable throwable) {
    return propagate(throwable);
  }

  /**
   * Reports a caught error to the registered handler and returns.
   */
  public static void reportError(Throwable throwable) {
    handler().report(String.valueOf(throwable), throwable);
  }

  public static void reportFailure(Throwable throwable) {
    reportError(throwable);
  }

  public static void reportUnexpected(Throwable throwable) {
    reportError(throwable);
  }

  /**
   * Reports a broken assumption that the caller can live with.
   */
  public static void warn(String message) {
    handler().warn(message, new IllegalStateException(message));
  }
}
