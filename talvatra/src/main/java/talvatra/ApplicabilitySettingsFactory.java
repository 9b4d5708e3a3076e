package talvatra;

/**
 * Registered as "ServerDriveApplicabilities"; each call returns new ApplicabilitySettings.
 */
final class ApplicabilitySettingsFactory implements ObjectCreator {
  public Persistable create() {
    return new ApplicabilitySettings();
  }
}
