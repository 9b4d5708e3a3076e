package talvatra;

/**
 * Hands out the logger of a category; LoggerFactory2 asks the installed one.
 */
public interface ErrorReporter {

  Logger2 getLogger(String category);
}
