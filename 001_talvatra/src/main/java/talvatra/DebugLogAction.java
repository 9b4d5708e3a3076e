package talvatra;

import java.util.logging.Level;

/**
 * Help > Debug Log: a toggle that writes debug output of the program (log4j) and of the SVN
 * library's connections and working copy access (its java.util.logging loggers) into the
 * program's log until it is turned off again. The log starts with the running edition.
 */
public final class DebugLogAction extends Action2 {
  private static final String[] SVN_LOGGERS = {"svnkit", "svnkit-network", "svnkit-wc", "svnkit-cli"};
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.debugLog");

  private final ValueSource context;
  private final LicenseInfo licenseInfo;
  private org.apache.log4j.Level rootLevel;
  private boolean on;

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
    for (int i = 0; i < SVN_LOGGERS.length; i++) {
      java.util.logging.Logger.getLogger(SVN_LOGGERS[i]).setLevel(enable ? Level.FINEST : null);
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
