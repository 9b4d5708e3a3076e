/*
 * Supplies the executable-property action's strings; only getLocalizedName goes through
 * Messages2.localize, and the others return fixed English text.
 */
package talvatra;

public final class ExecutablePropertyText {
  public static String getLocalizedName() {
    return Messages2.localize("Executable-Property");
  }

  public static String getDescription() {
    return "Change the executable-property of the selected files.";
  }

  public static String getTitle() {
    return "Change Executable-Property";
  }

  public static String getExecutableLabel() {
    return "Executable";
  }

  public static String getNonExecutableLabel() {
    return "Non-Executable";
  }
}
