/*
 * Levels map as 0 trace, 1 debug and 2 info. Warn, error and fatal always print. Trace, debug,
 * info and warn go to System.out, while error and fatal go to System.err. Each output method is
 * synchronized, so another call on the same instance cannot split a message from its stack trace.
 */
package talvatra;

/**
 * Logger implementation that prints messages to the console, filtered by a minimum level read from system properties.
 */
public class ConsoleLogger implements Logger2 {

  /**
   * Lower means more output. A value of 1 enables debug and info but not trace, while 3 or more
   * leaves only warn, error and fatal.
   */
  private final int minLevel;

  public ConsoleLogger(String loggerName) {
    this(parseMinLevel(loggerName));
  }

  /**
   * Any int is accepted, and a negative value behaves like 0.
   */
  public ConsoleLogger(int minLevel) {
    this.minLevel = minLevel;
  }

  public boolean isTraceEnabled() {
    return minLevel <= 0;
  }

  public boolean isDebugEnabled() {
    return minLevel <= 1;
  }

  public boolean isInfoEnabled() {
    return minLevel <= 2;
  }

  public boolean isWarnEnabled() {
    return true;
  }

  public boolean isErrorEnabled() {
    return true;
  }

  public boolean isFatalEnabled() {
    return true;
  }

  public synchronized void trace(Object message) {
    if (!isTraceEnabled()) {
      return;
    }

    System.out.println(message);
  }

  public synchronized void trace(Object message, Throwable throwable) {
    if (!isTraceEnabled()) {
      return;
    }

    System.out.println(message);
    throwable.printStackTrace(System.out);
  }

  public synchronized void debug(Object message) {
    if (!isDebugEnabled()) {
      return;
    }

    System.out.println(message);
  }

  public synchronized void debug(Object message, Throwable throwable) {
    if (!isDebugEnabled()) {
      return;
    }

    System.out.println(message);
    throwable.printStackTrace(System.out);
  }

  public synchronized void info(Object message) {
    if (!isInfoEnabled()) {
      return;
    }

    System.out.println(message);
  }

  public synchronized void info(Object message, Throwable throwable) {
    if (!isInfoEnabled()) {
      return;
    }

    System.out.println(message);
    throwable.printStackTrace(System.out);
  }

  public synchronized void warn(Object message) {
    System.out.println(message);
  }

  public synchronized void warn(Object message, Throwable throwable) {
    System.out.println(message);
    throwable.printStackTrace(System.out);
  }

  public synchronized void error(Object message) {
    System.err.println(message);
  }

  public synchronized void error(Object message, Throwable throwable) {
    System.err.println(message);
    throwable.printStackTrace(System.err);
  }

  public synchronized void fatal(Object message) {
    System.err.println(message);
  }

  public synchronized void fatal(Object message, Throwable throwable) {
    System.err.println(message);
    throwable.printStackTrace(System.err);
  }

  /**
   * The per-logger property QConsoleLogger.<name>.minLevel overrides the global
   * QConsoleLogger.minLevel, which defaults to "info". Matching is exact and case-sensitive, so
   * "DEBUG", "warn" or any other text gives 3. For example, a logger named net with
   * QConsoleLogger.net.minLevel=debug gets 1.
   */
  private static int parseMinLevel(String loggerName) {
    String level = System.getProperty("QConsoleLogger." + loggerName + ".minLevel", 
        System.getProperty("QConsoleLogger.minLevel", "info"));

    if ("trace".equals(level)) {
      return 0;
    }

    if ("debug".equals(level)) {
      return 1;
    }

    if ("info".equals(level)) {
      return 2;
    }

    return 3;
  }
}
