package talvatra;

/**
 * The window-side settings of a project: its refresh settings, whose interval drives the timer
 * that refreshes the remote state. Stored as "ProjectUiSettings".
 */
public final class ProjectUiSettings implements Persistable {
  private RefreshSettings2 refreshSettings;
  private ColumnTarget columns;

  public static TypeRegistry createDescriptor() {
    final DefaultTypeRegistry registry = new DefaultTypeRegistry();
    registry.registerWithClass("ProjectUiSettings", ProjectUiSettings.class, new ObjectCreator() {
      public Persistable create() {
        return new ProjectUiSettings();
      }
    });
    registry.registerWithClass("TableColumns", ColumnTarget.class, new ObjectCreator() {
      public Persistable create() {
        return new ColumnTarget();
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

  /**
   * The columns the project's file table hides.
   */
  public ColumnTarget getColumns() {
    if (columns == null) {
      columns = new ColumnTarget();
    }
    return columns;
  }

  public void writeTo(StateWriter writer) {
    writer.writeChild("refreshSettings", refreshSettings);
    writer.writeChild("columns", columns);
  }

  public void readFrom(StateReader reader) {
    refreshSettings = (RefreshSettings2) reader.readChild("refreshSettings", refreshSettings);
    columns = (ColumnTarget) reader.readChild("columns", columns);
  }
}
