/*
 * Holds the fixed English texts for the relocate action and dialog; the title, the menu name and
 * the action name all derive from one string.
 */
package talvatra;

public final class RelocateStrings {
  public static String getTitle() {
    // The title is the action name with its mnemonic marking removed by Messages2, while the menu
    // name uses the action name as it is.
    return Messages2.stripMnemonic(getActionName());
  }

  public static String getDescription() {
    return "Change the project's repository information if the repository is now accessible at a different URL.";
  }

  public static String getActionName() {
    return "Relocate";
  }

  public static String getFromUrlLabel() {
    return "From URL";
  }

  public static String getToUrlLabel() {
    return "To URL";
  }

  public static String getMenuName() {
    return getActionName();
  }

  public static String getDirectoryTitle(String name) {
    return "Relocate Directory " + name;
  }

  public static String getNewUrlPrompt() {
    return "Enter the new repository URL if the repository is now accessible at a different one.";
  }
}
