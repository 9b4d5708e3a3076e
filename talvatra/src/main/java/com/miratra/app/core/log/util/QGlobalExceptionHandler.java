/*
 * Routes uncaught exceptions to Preconditions.reportError. The static handling flag drops any
 * report that arrives while another is still in progress, and any throwable raised while reporting
 * is swallowed.
 */
package com.miratra.app.core.log.util;

import talvatra.Preconditions;

public class QGlobalExceptionHandler {
  private static boolean handling;

  public static void install() {
    // Registers this class's name under the sun.awt.exception.handler property, which AWT reads to
    // find a handler whose handle method gets event-thread exceptions.
    System.setProperty("sun.awt.exception.handler", QGlobalExceptionHandler.class.getName());
  }

  public static void report(Throwable exception) {
    if (handling) return;
    handling = true;

    try {
      Preconditions.reportError(exception);
    } catch (Throwable ignored) {
      // ignore
    } finally {
      handling = false;
    }
  }

  public void handle(Throwable exception) {
    report(exception);
  }
}
