package talvatra;

/**
 * Creates the container of all plugin settings.
 */
final class PluginsSettingsFactory implements ObjectCreator {
  /**
   * Registered as "PluginsPreferences"; returns a new empty container each call.
   */
  public Persistable create() {
    return new PluginsSettings();
  }
}
