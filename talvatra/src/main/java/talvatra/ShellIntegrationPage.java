/*
 * In DriveTypesPage and FinderIntegrationPage, load copies page state into the settings and save
 * fills the page from the settings.
 */
package talvatra;

public interface ShellIntegrationPage extends ComponentProvider3 {

  void load(MacUpdatePluginSettings updatePluginSettings, ServerSettings serverSettings);

  void save(MacUpdatePluginSettings updatePluginSettings, ServerSettings serverSettings, RefreshSettings refreshSettings);
}
