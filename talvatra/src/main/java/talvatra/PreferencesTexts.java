/*
 * Returns fixed strings for the preferences action's title and description, with no lookup.
 */
package talvatra;

/**
 * Texts of the preferences action.
 */
public final class PreferencesTexts {
  public static String getPreferencesTitle() {
    return "Preferences...";
  }

  public static String getPreferencesDescription() {
    return "Change the preferences.";
  }
}
