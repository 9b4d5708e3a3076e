package talvatra;

/**
 * User-facing texts of the repository profile choice in wizards.
 */
public final class ProfileStrings {

  /**
   * Shown under the profile selector, beside the button that opens the profile editor.
   */
  public static String getDescription() {
    return "Choose a configured repository profile, or add a new one with the Profiles button.";
  }

  /**
   * The button beside the profile selector that opens the repository profiles dialog.
   */
  public static String getButtonText() {
    return "Profiles";
  }
}
