/*
 * Makes empty per-plugin settings for the PluginPreferences registry entry.
 */
package talvatra;

final class PluginSettingsFactory implements ObjectCreator {
  public Persistable create() {
    return new SettingsImpl();
  }
}
