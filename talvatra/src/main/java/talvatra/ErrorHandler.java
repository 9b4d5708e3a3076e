package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Set;

/**
 * Reports failures to the user and the log: an error of an operation in an error dialog, a settings
 * file that could not be read as a problem message collected for the user.
 */
public final class ErrorHandler {

  private ErrorHandler() {
  }

  /**
   * Logs the error and shows its message in an error dialog of the displayer's window.
   */
  public static void handleError(Exception error, ValueSource displayer, Logger2 log) {
    log.error(error.getMessage(), error);
    Dialogs.showError("Error", error.getMessage() != null ? error.getMessage() : error.toString(), null, displayer);
  }

  public static void handleIoError(Exception error, ValueSource displayer, Logger2 log) {
    handleError(error, displayer, log);
  }

  public static void handleSvnError(Exception error, ValueSource displayer, Logger2 log) {
    handleError(error, displayer, log);
  }

  /**
   * A settings file that exists but could not be read: the error is logged and a message naming the
   * file is added to problems, which the program shows once it has started. The caller then goes
   * on with defaults.
   */
  public static void handleFileError(Exception error, File file, Logger2 log, Set problems) {
    log.error("Error reading " + file, error);
    problems.add("The file '" + file.getAbsolutePath() + "' could not be read (" + error.getMessage()
        + "). Default settings are used instead.");
  }

  /**
   * A settings file that does not exist yet is normal on a first start; it is only logged.
   */
  public static void warnMissingFile(FileNotFoundException error, File file, Logger2 log) {
    log.warn("File " + file + " not found: " + error.getMessage());
  }
}
