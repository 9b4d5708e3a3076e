/*
 * Joins two error reporters: each category lookup gets a logger from both and wraps them in a
 * CompositeLogger, so anything logged under that category reaches both.
 */
package com.miratra.app.core.log.util;

import talvatra.ErrorReporter;
import talvatra.Logger2;

public class ForwardingLogger implements ErrorReporter {
  private final ErrorReporter first;
  private final ErrorReporter second;

  public ForwardingLogger(ErrorReporter first, ErrorReporter second) {
    this.first = first;
    this.second = second;
  }

  public Logger2 getLogger(String category) {
    return new CompositeLogger(this.first.getLogger(category), this.second.getLogger(category));
  }
}
