/*
 * Creates UiSettings for the type registry with the version flag, pending-load flag and menu
 * source it was given; the field named initialized is passed as pendingLoad.
 */
package talvatra;

final class UiSettingsFactory implements ObjectCreator {
  final boolean initialVersion;
  final boolean initialized;
  final MainMenuBuilder settingsSource;

  UiSettingsFactory(boolean initialVersion, boolean initialized, MainMenuBuilder settingsSource) {
    this.initialVersion = initialVersion;
    this.initialized = initialized;
    this.settingsSource = settingsSource;
  }

  public Persistable create() {
    return new UiSettings(initialVersion, initialized, settingsSource);
  }
}
