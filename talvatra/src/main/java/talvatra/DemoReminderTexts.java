package talvatra;

import java.util.Date;

/**
 * The texts of the reminder shown while a demo license runs.
 */
final class DemoReminderTexts {
  private DemoReminderTexts() {
  }

  private static String edition(boolean enterprise) {
    return enterprise ? "Enterprise" : "Professional";
  }

  public static String getTitle(boolean enterprise) {
    return edition(enterprise) + " Demo";
  }

  /**
   * With a usable license file at hand the user is told to register it instead of purchasing.
   */
  public static String getMessage(Date demoUntil, boolean enterprise, boolean hasValidFile) {
    return "You are evaluating the " + edition(enterprise) + " edition until "
        + AbstractInfoFile.dateFormat.format(demoUntil) + "."
        + (hasValidFile ? " A license file of yours exists: register it with Help > Register." : "");
  }

  /**
   * The reminder's detail line, naming what a purchase keeps.
   */
  public static String getButtonText(boolean enterprise) {
    return "Purchase a license to keep the " + edition(enterprise) + " features after the demo.";
  }

  public static String getTag() {
    return "Purchase";
  }

  public static String getTooltip() {
    return "Continue Evaluation";
  }
}
