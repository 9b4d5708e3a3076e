package talvatra;

import java.io.File;
import java.util.List;

/**
 * Logs the Subversion commands the program runs, and receives the requests that the desktop's
 * file services send with their files, which it hands to the application context.
 */
public final class CommandRouter {
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.commands");

  private final ActionContext2 context;

  public CommandRouter(ActionContext2 context) {
    this.context = Preconditions.checkNotNull(context);
  }

  public static void debug(String message) {
    log.debug(message);
  }

  public static void log(String message) {
    log.info(message);
  }

  public static void logCommand(String message) {
    log(message);
  }

  /**
   * The request is logged on the context's thread; no service command is bound to a job.
   */
  public void dispatch(final String command, final List<File> files) {
    context.execute(() -> log("Service request '" + command + "' for " + files));
  }
}
