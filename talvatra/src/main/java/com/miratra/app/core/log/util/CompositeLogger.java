/*
 * Fans every logging call out to two loggers so one log statement reaches both. Each message
 * method calls the first logger and then the second with the same arguments. Each level check
 * returns true when either logger has that level on. Both loggers are fixed at construction and
 * pass a null check there.
 */
package com.miratra.app.core.log.util;

import talvatra.Logger2;
import talvatra.Preconditions;

public class CompositeLogger implements Logger2 {
  private final Logger2 first;
  private final Logger2 second;

  /**
   * The null checks run before either field is set, so a bad argument is caught at construction
   * rather than on the first log call.
   */
  public CompositeLogger(Logger2 logger2, Logger2 sLogger2) {
    Preconditions.checkNotNull(logger2);
    Preconditions.checkNotNull(sLogger2);
    this.first = logger2;
    this.second = sLogger2;
  }

  /**
   * The first logger always receives the message before the second; if the first throws, the
   * second is not called for that message.
   */
  public void trace(Object o) {
    this.first.trace(o);
    this.second.trace(o);
  }

  public void trace(Object object, Throwable throwable) {
    this.first.trace(object, throwable);
    this.second.trace(object, throwable);
  }

  public void debug(Object o) {
    this.first.debug(o);
    this.second.debug(o);
  }

  public void debug(Object object, Throwable throwable) {
    this.first.debug(object, throwable);
    this.second.debug(object, throwable);
  }

  public void error(Object o) {
    this.first.error(o);
    this.second.error(o);
  }

  public void error(Object object, Throwable throwable) {
    this.first.error(object, throwable);
    this.second.error(object, throwable);
  }

  public void warn(Object object) {
    this.first.warn(object);
    this.second.warn(object);
  }

  public void warn(Object object, Throwable throwable) {
    this.first.warn(object, throwable);
    this.second.warn(object, throwable);
  }

  public void info(Object object) {
    this.first.info(object);
    this.second.info(object);
  }

  public void info(Object object, Throwable throwable) {
    this.first.info(object, throwable);
    this.second.info(object, throwable);
  }

  public void fatal(Object object) {
    this.first.fatal(object);
    this.second.fatal(object);
  }

  public void fatal(Object object, Throwable throwable) {
    this.first.fatal(object, throwable);
    this.second.fatal(object, throwable);
  }

  /**
   * Level checks ask both loggers. A level counts as enabled when either logger has it on, so a
   * message guarded by this check reaches any logger that wants it.
   */
  public boolean isTraceEnabled() {
    return this.first.isTraceEnabled() || this.second.isTraceEnabled();
  }

  /**
   * Same either-logger rule as isTraceEnabled, applied to debug. Because || short-circuits, the
   * second logger is not asked when the first already answers true.
   */
  public boolean isDebugEnabled() {
    return this.first.isDebugEnabled() || this.second.isDebugEnabled();
  }

  public boolean isInfoEnabled() {
    return this.first.isInfoEnabled() || this.second.isInfoEnabled();
  }

  public boolean isFatalEnabled() {
    return this.first.isFatalEnabled() || this.second.isFatalEnabled();
  }

  public boolean isErrorEnabled() {
    return this.first.isErrorEnabled() || this.second.isErrorEnabled();
  }

  public boolean isWarnEnabled() {
    return this.first.isWarnEnabled() || this.second.isWarnEnabled();
  }
}
