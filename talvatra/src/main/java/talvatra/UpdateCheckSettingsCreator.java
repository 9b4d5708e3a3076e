package talvatra;

/**
 * Registered as "UpdateAutoCheckSettings"; each call returns new UpdateCheckSettings.
 */
final class UpdateCheckSettingsCreator implements ObjectCreator {
  public Persistable create() {
    return new UpdateCheckSettings();
  }
}
