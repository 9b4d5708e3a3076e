/*
 * Hands out one ConsoleLogger per category, created on first request and cached in a HashMap so
 * later calls return the same instance.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

public class ConsoleLoggerFactory implements ErrorReporter {

  private final Map loggers;

  public ConsoleLoggerFactory() {
    loggers = new HashMap();
  }

  public Logger2 getLogger(String category) {
    Logger2 logger = (Logger2) loggers.get(category);
    if (logger == null) {
      logger = new ConsoleLogger(category);
      loggers.put(category, logger);
    }

    return logger;
  }
}
