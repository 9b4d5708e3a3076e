package talvatra;

/**
 * The application's general log, for messages that belong to no component's own logger.
 */
public final class AppLog {
  public static final Logger2 LOG = LoggerFactory2.getLogger("talvatra");

  private AppLog() {
  }
}
