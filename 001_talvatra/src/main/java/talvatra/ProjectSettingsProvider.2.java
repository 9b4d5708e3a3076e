package talvatra;

/**
 * Supplies one fixed ProjectSettings instance that is never null.
 */
public final class ProjectSettingsProvider implements SettingsProvider3 {
  private final ProjectSettings settings;

  public ProjectSettingsProvider(ProjectSettings settings) {
    this.settings = Preconditions.checkNotNull(settings);
  }

  public ProjectSettings getSettings() {
    return settings;
  }
}
