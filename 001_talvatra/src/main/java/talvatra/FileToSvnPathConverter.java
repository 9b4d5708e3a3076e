package talvatra;

/**
 * Takes the progress of a command that runs without a progress display, such as one the status
 * cache client starts: its messages go to the log, its fractions are dropped.
 */
final class FileToSvnPathConverter implements ExecutionSettings {
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.command");

  public void setFraction(double fraction) {
  }

  public void setText(String text) {
    log.debug(text);
  }
}
