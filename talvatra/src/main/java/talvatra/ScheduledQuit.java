package talvatra;

/**
 * Ends the program once the last window has closed; a window opened meanwhile keeps it running.
 */
final class ScheduledQuit implements Runnable {
  private static final Logger2 log = LoggerFactory2.getLogger("q.frameManager");

  private final WindowManager manager;

  ScheduledQuit(WindowManager manager) {
    this.manager = manager;
  }

  public void run() {
    if (!manager.getWindows().isEmpty()) return;
    log.info("last window closed, quitting");
    System.exit(0);
  }
}
