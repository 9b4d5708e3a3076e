package talvatra;

/**
 * Gives out the logger of a category from the installed ErrorReporter. Until the program installs
 * one (log4j, or the fatal error handler), loggers print to the console.
 */
public final class LoggerFactory2 {

  private static ErrorReporter factory = new ConsoleLoggerFactory();

  private LoggerFactory2() {
  }

  public static synchronized void register(ErrorReporter reporter) {
    factory = Preconditions.checkNotNull(reporter);
  }

  public static void install(ErrorReporter reporter) {
    register(reporter);
  }

  public static synchronized Logger2 getLogger(String category) {
    return factory.getLogger(category);
  }

  public static Logger2 create(String category) {
    return getLogger(category);
  }

  public static Logger2 forName(String category) {
    return getLogger(category);
  }
}
