package talvatra;

/**
 * A category logger with the levels trace, debug, info, warn, error and fatal. LoggerFactory2
 * hands them out.
 */
public interface Logger2 {

  boolean isTraceEnabled();

  boolean isDebugEnabled();

  boolean isInfoEnabled();

  boolean isWarnEnabled();

  boolean isErrorEnabled();

  boolean isFatalEnabled();

  void trace(Object message);

  void trace(Object message, Throwable throwable);

  void debug(Object message);

  void debug(Object message, Throwable throwable);

  void info(Object message);

  void info(Object message, Throwable throwable);

  void warn(Object message);

  void warn(Object message, Throwable throwable);

  void error(Object message);

  void error(Object message, Throwable throwable);

  void fatal(Object message);

  void fatal(Object message, Throwable throwable);

  /**
   * Whether trace lines written with log reach the log: those of the debug level.
   */
  default boolean isEnabled() {
    return isDebugEnabled();
  }

  default void log(Object message) {
    debug(message);
  }

  /**
   * Configuration changes are logged at info level.
   */
  default void config(Object message) {
    info(message);
  }
}
