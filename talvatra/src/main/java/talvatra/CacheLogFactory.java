package talvatra;

import java.io.File;

/**
 * Hands out loggers whose messages carry a prefix naming the cache file, by wrapping each one in
 * PrefixedLogger.
 */
public class CacheLogFactory {
  private final String prefix;

  public CacheLogFactory(File cacheFile) {
    this.prefix = "Log Cache " + cacheFile.getName() + ": ";
  }

  public Logger2 getLogger(String suffix) {
    // A null suffix gives the bare "logcache" name; "lock" gives "logcache.lock".
    Logger2 logger = LoggerFactory2.getLogger("logcache" + (suffix != null ? "." + suffix : ""));
    return new PrefixedLogger(this, logger);
  }

  String formatMessage(Object message) {
    return this.prefix + String.valueOf(message);
  }
}
