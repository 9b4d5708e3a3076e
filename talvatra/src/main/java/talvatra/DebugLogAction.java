package talvatra;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;

/**
 * Help > Debug Log: a toggle that writes debug output of the program (where it logs through
 * log4j) and of the SVN library's connections, local repositories and working copy access (its
 * java.util.logging loggers) into the program's log until it is turned off again. The log starts
 * with the running edition.
 */
public final class DebugLogAction extends Action2 {
  private static final String[] SVN_LOGGERS = {"svnkit", "svnkit-network", "svnkit-fsfs", "svnkit-wc",
      "svnkit-cli"};
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.debugLog");

  private final ValueSource context;
  private final LicenseInfo licenseInfo;
  private org.apache.log4j.Level rootLevel;
  private boolean on;
  private final java.util.logging.Logger[] svnLoggers = new java.util.logging.Logger[SVN_LOGGERS.length];
  private Handler svnOutput;

  public DebugLogAction(ValueSource context, LicenseInfo licenseInfo) {
    super("Debug Log");
    this.context = Preconditions.checkNotNull(context);
    this.licenseInfo = Preconditions.checkNotNull(licenseInfo);
    setToggleAction(true);
  }

  @Override
  public void execute() {
    // The check box item has already flipped the selection when the action runs.
    final boolean enable = on = !on;
    final org.apache.log4j.Logger root = org.apache.log4j.Logger.getRootLogger();
    if (enable) {
      rootLevel = root.getLevel();
      root.setLevel(org.apache.log4j.Level.DEBUG);
    } else {
      root.setLevel(rootLevel != null ? rootLevel : org.apache.log4j.Level.INFO);
    }
    if (enable) {
      // The console handlers installed by default drop records below INFO.
      svnOutput = new ConsoleHandler();
      svnOutput.setLevel(Level.ALL);
    }
    for (int i = 0; i < SVN_LOGGERS.length; i++) {
      // Held while the log is on: java.util.logging forgets the level of a logger nobody holds.
      final java.util.logging.Logger logger = java.util.logging.Logger.getLogger(SVN_LOGGERS[i]);
      svnLoggers[i] = enable ? logger : null;
      logger.setLevel(enable ? Level.FINEST : null);
      if (enable) {
        logger.addHandler(svnOutput);
      } else {
        logger.removeHandler(svnOutput);
      }
    }
    setSelected(enable);
    if (enable) {
      log.info("Debug log started; edition: " + licenseInfo.getEditionName());
      Dialogs.showInfo("Debug Log", "The debug log is on.",
          "The program and its repository connections now write debug output to the log, until Help > Debug Log is chosen again.", context);
    } else {
      log.info("Debug log stopped");
    }
  }
}
