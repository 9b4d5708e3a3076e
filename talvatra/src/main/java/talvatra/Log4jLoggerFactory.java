package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A factory class for creating logger instances for Log4j.
 */
public class Log4jLoggerFactory implements ErrorReporter {

  /**
   * Applies the properties file to log4j globally before handing out a factory. The private
   * constructor makes these methods the only way to get one.
   */
  public static Log4jLoggerFactory configure(File configFile) {
    Preconditions.checkNotNull(configFile);
    org.apache.log4j.PropertyConfigurator.configure(configFile.getAbsolutePath());

    return new Log4jLoggerFactory();
  }

  /**
   * Same as configure, for an XML configuration file.
   */
  public static Log4jLoggerFactory configureXml(File configFile) {
    Preconditions.checkNotNull(configFile);
    org.apache.log4j.xml.DOMConfigurator.configure(configFile.getAbsolutePath());

    return new Log4jLoggerFactory();
  }

  private final Map loggers;
  private org.apache.log4j.Logger internalLogger;

  private Log4jLoggerFactory() {
    loggers = new HashMap();
  }

  /**
   * Returns the Log4jLogger for the given category, creating and caching it on first use. A null or empty category
   * stands for the root logger.
   *
   * @param category the category to use for the logger
   *
   * @return the Log4jLogger for the given category
   */
  public Logger2 getLogger(String category) {
    if (category == null) {
      category = "";
    }

    Logger2 logger = (Logger2) loggers.get(category);
    if (logger == null) {
      logger = createLogger(category);
      loggers.put(category, logger);
    }

    return logger;
  }

  private Logger2 createLogger(String category) {
    org.apache.log4j.Logger base = category.length() > 0 ? Logger.getLogger(category) : Logger.getRootLogger();
    // The check skips building the message when debug output is off.
    if (getInternalLogger().isDebugEnabled()) {
      getInternalLogger().debug("Category '" + category + "' : " + base.getEffectiveLevel());
    }

    return new Log4jLogger(base);
  }

  /**
   * Created on first use, so it picks up the configuration applied by configure.
   */
  private org.apache.log4j.Logger getInternalLogger() {
    if (internalLogger == null) {
      internalLogger = org.apache.log4j.Logger.getLogger("q.log4j");
    }

    return internalLogger;
  }
}
