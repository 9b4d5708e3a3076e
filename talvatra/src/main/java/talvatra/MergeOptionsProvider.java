package talvatra;

/**
 * Used for querying user preferences about merge operations.
 */
public interface MergeOptionsProvider extends PatchUrlsSettingsProvider {

  /**
   * Returns the settings that hold recent sources and extended-merge flags.
   */
  MergeSettings2 getMergeSettings();

  LicenseType getSourceSelection();
}
