package talvatra;

/**
 * Supplies the project settings in force: those of the project defaults.
 */
public interface ProjectSettingsSource {
  ProjectSettings getProjectSettings();
}
