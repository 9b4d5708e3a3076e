package talvatra;

import javax.swing.SwingUtilities;

/**
 * Debugging checkpoints in code that walks repositories and working copies: such work belongs on a
 * background thread, so reaching a checkpoint on the event dispatch thread is logged with its stack
 * trace; it goes on nevertheless.
 */
public final class Debug {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.debug");

  private Debug() {
  }

  public static void check() {
    if (SwingUtilities.isEventDispatchThread()) {
      LOG.error("Repository work on the event dispatch thread.", new Exception());
    }
  }
}
