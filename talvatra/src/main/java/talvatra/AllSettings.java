package talvatra;

/**
 * The action settings of a project: its working-copy settings, how it is scanned on load and the
 * view filter new projects start with. Every getter creates its part on first use. Stored as
 * "ActionSettings".
 */
public final class AllSettings implements Persistable {
  private final Preferences preferences;
  private ProjectSettings2 workingCopySettings;
  private RefreshSettings2 refreshSettings;
  private FileFilter2 fileFilter;

  public AllSettings(Preferences preferences) {
    this.preferences = Preconditions.checkNotNull(preferences);
  }

  public ProjectSettings2 getWorkingCopySettings() {
    if (workingCopySettings == null) {
      workingCopySettings = new ProjectSettings2(preferences);
    }
    return workingCopySettings;
  }

  public RefreshSettings2 getRefreshSettings() {
    if (refreshSettings == null) {
      refreshSettings = new RefreshSettings2();
    }
    return refreshSettings;
  }

  public FileFilter2 getFileFilter() {
    if (fileFilter == null) {
      fileFilter = new FileFilter2();
    }
    return fileFilter;
  }

  /**
   * Parts never requested are written as null.
   */
  public void writeTo(StateWriter writer) {
    writer.writeChild("workingCopySettings", workingCopySettings);
    writer.writeChild("refreshSettings", refreshSettings);
    writer.writeChild("fileFilter", fileFilter);
  }

  public void readFrom(StateReader reader) {
    workingCopySettings = (ProjectSettings2) reader.readChild("workingCopySettings", workingCopySettings);
    refreshSettings = (RefreshSettings2) reader.readChild("refreshSettings", refreshSettings);
    fileFilter = (FileFilter2) reader.readChild("fileFilter", fileFilter);
  }
}
