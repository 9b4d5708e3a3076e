package talvatra;

/**
 * Gives the refresh settings (scope, refresh on frame activation) the refresh actions follow;
 * SessionContextAdapter reads them from the preferences.
 */
public interface SettingsProvider2 {
  RefreshSettings getSettings();
}
