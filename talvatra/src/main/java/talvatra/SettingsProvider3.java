/*
 * Interface for objects that supply the project settings.
 */
package talvatra;

public interface SettingsProvider3 {
    ProjectSettings getSettings();
}
