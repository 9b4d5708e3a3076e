package talvatra;

/**
 * Supplies one fixed ProjectSettings instance that is never null.
 */
public final class ProjectSettingsProvider2 implements SettingsProvider3 {
  private final ProjectSettings settings;

  public ProjectSettingsProvider2(ProjectSettings settings) {
    this.settings = Preconditions.checkNotNull(settings);
  }

  public ProjectSettings getSettings() {
    return settings;
  }
}
