/*
 * Name and description texts for the open-file action.
 */
package talvatra;

public final class OpenStrings {

  public static String getName() {
    return "Open";
  }

  public static String getDescription() {
    return "Open the selected file in the viewer. You can configure external tools to view different files types in the preferences.";
  }
}
