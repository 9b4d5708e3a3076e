/*
 * Implements ExceptionHandler by logging reports as errors and warnings as warnings to the logger
 * named assertions, which is looked up on every call.
 */
package com.miratra.app.core.log.util;

import talvatra.ExceptionHandler;
import talvatra.Logger2;
import talvatra.LoggerFactory2;

public class SilentLogger implements ExceptionHandler {
  public void report(String message, Throwable exception) {
    this.logger().error(message, exception);
  }

  public void warn(String message, Throwable exception) {
    this.logger().warn(message, exception);
  }

  public final Logger2 logger() {
    return LoggerFactory2.getLogger("assertions");
  }
}
