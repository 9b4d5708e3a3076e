/*
 * Supplies the label, question and warning texts for a close confirmation: with application scope
 * the verb is "Quit" on macOS and "Exit" on other platforms, and without it the texts speak of
 * closing the current window.
 */
package talvatra;

final class ExitMessages {
  public static String getCloseLabel(boolean applicationScope) {
    if (applicationScope) {
      return Platform.isMacOs() ? "Quit" : "Exit";
    } else {
      return "Close";
    }
  }

  public static String getCloseQuestion(boolean applicationScope) {
    if (applicationScope) {
      return Platform.isMacOs() ? "Do you really want to quit now?" : "Do you really want to exit now?";
    } else {
      return "Do you want to close the current window?";
    }
  }

  public static String getCloseWarning(boolean applicationScope) {
    if (applicationScope) {
      return Platform.isMacOs()
        ? "If you quit now, running background processes will be stopped."
        : "If you exit now, running background processes will be stopped.";
    } else {
      return "If you close now, running background processes will be stopped.";
    }
  }
}
