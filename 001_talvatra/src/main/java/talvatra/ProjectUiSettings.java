package talvatra;

/**
 * The window-side settings of a project: its refresh settings, whose interval drives the timer
 * that refreshes the remote state. Stored as "ProjectUiSettings".
 */
public final class ProjectUiSettings implements Persistable {
  private RefreshSettings2 refreshSettings;

  public static TypeRegistry createDescriptor() {
    final DefaultTypeRegistry registry = new DefaultTypeRegistry();
    registry.registerWithClass("ProjectUiSettings", ProjectUiSettings.class, new ObjectCreator() {
      public Persistable create() {
        return new ProjectUiSettings();
      }
    });
    return registry;
  }

  public RefreshSettings2 getRefreshSettings() {
    if (refreshSettings == null) {
      refreshSettings = new RefreshSettings2();
    }
    return refreshSettings;
  }

  public void writeTo(StateWriter writer) {
    writer.writeChild("refreshSettings", refreshSettings);
  }

  public void readFrom(StateReader reader) {
    refreshSettings = (RefreshSettings2) reader.readChild("refreshSettings", refreshSettings);
  }
}
