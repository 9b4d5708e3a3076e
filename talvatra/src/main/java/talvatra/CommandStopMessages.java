/*
 * Supplies fixed English texts for the stop command and for confirming exit or close while
 * background work runs.
 */
package talvatra;

public final class CommandStopMessages {

  public static String getStopTitle() {
    return "Stop";
  }

  public static String getStopDescription() {
    return "Stop the current command.";
  }

  public static String getExitQuestion(boolean withExit) {
    // Example: true gives "Do you really want to exit now?" and false gives the same question with
    // close.
    return "Do you really want to " + (withExit ? "exit" : "close") + " now?";
  }

  public static String getBackgroundWarning() {
    return "Currently running background processes will be stopped!";
  }
}
