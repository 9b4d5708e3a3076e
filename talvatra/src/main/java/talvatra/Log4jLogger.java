/*
 * Forwards each logging call to the log4j Logger method of the same level and uses log4j's own
 * checks for trace, debug and info. The warn, error and fatal checks are computed here from the
 * repository threshold and the logger's effective level.
 */
package talvatra;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

final class Log4jLogger implements Logger2 {

  private final Logger logger;

  public Log4jLogger(Logger logger) {
    this.logger = Preconditions.checkNotNull(logger);
  }

  public boolean isTraceEnabled() {
    return logger.isTraceEnabled();
  }

  public boolean isDebugEnabled() {
    return logger.isDebugEnabled();
  }

  public boolean isInfoEnabled() {
    return logger.isInfoEnabled();
  }

  public boolean isWarnEnabled() {
    // A level counts as enabled when the repository threshold does not disable it and the level is
    // at or above the effective level. For example, with effective level ERROR, warn is off while
    // error and fatal are on.
    if (logger.getLoggerRepository().isDisabled(Level.WARN_INT)) {
      return false;
    }
    return Level.WARN.isGreaterOrEqual(logger.getEffectiveLevel());
  }

  public boolean isErrorEnabled() {
    if (logger.getLoggerRepository().isDisabled(Level.ERROR_INT)) {
      return false;
    }
    return Level.ERROR.isGreaterOrEqual(logger.getEffectiveLevel());
  }

  public boolean isFatalEnabled() {
    if (logger.getLoggerRepository().isDisabled(Level.FATAL_INT)) {
      return false;
    }
    return Level.FATAL.isGreaterOrEqual(logger.getEffectiveLevel());
  }

  public void trace(Object message) {
    logger.trace(message);
  }

  public void trace(Object message, Throwable throwable) {
    logger.trace(message, throwable);
  }

  public void debug(Object message) {
    logger.debug(message);
  }

  public void debug(Object message, Throwable throwable) {
    logger.debug(message, throwable);
  }

  public void info(Object message) {
    logger.info(message);
  }

  public void info(Object message, Throwable throwable) {
    logger.info(message, throwable);
  }

  public void warn(Object message) {
    logger.warn(message);
  }

  public void warn(Object message, Throwable throwable) {
    logger.warn(message, throwable);
  }

  public void error(Object message) {
    logger.error(message);
  }

  public void error(Object message, Throwable throwable) {
    logger.error(message, throwable);
  }

  public void fatal(Object message) {
    logger.fatal(message);
  }

  public void fatal(Object message, Throwable throwable) {
    logger.fatal(message, throwable);
  }
}
