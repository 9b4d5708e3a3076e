package talvatra;

/**
 * Texts of the command output window: its auto-close option and menu.
 */
final class CommandLabels {
  private CommandLabels() {
  }

  public static String getAutoCloseOnSuccessText() {
    return "Close automatically on success";
  }

  /**
   * The option while it counts down: "Closing in 3 seconds".
   */
  public static String getAutoCloseText(int seconds) {
    return "Closing in " + seconds + (seconds == 1 ? " second" : " seconds");
  }

  public static String getFileText() {
    return "File";
  }
}
