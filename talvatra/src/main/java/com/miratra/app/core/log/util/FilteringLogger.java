/*
 * Joins two exception handlers into one that passes each report and each warning to both, first
 * and then second, with the same message and throwable. Both handlers are null-checked when the
 * object is built.
 */
package com.miratra.app.core.log.util;

import talvatra.ExceptionHandler;
import talvatra.Preconditions;

public class FilteringLogger implements ExceptionHandler {
  private final ExceptionHandler first;
  private final ExceptionHandler second;

  public FilteringLogger(ExceptionHandler exceptionHandler, ExceptionHandler secondHandler) {
    Preconditions.checkNotNull(exceptionHandler);
    Preconditions.checkNotNull(secondHandler);
    this.first = exceptionHandler;
    this.second = secondHandler;
  }

  @Override
  public void report(String message, Throwable exception) {
    this.first.report(message, exception);
    this.second.report(message, exception);
  }

  @Override
  public void warn(String message, Throwable exception) {
    this.first.warn(message, exception);
    this.second.warn(message, exception);
  }
}
