/*
 * Adapts an application object to ActionContext2 by forwarding each call to it. execute and
 * createAction both go through its layout configuration. getProjectTree builds a tree bound to the
 * current project list.
 */
package talvatra;

/**
 * Exposes parts of the application object under project-oriented names.
 */
public final class ProjectContext implements ActionContext2 {
  private final Project2 app;

  public ProjectContext(Project2 app) {
    this.app = app;
  }

  public ProjectList getProjects() {
    return app.getProjectList();
  }

  public ProjectDefaultsManager getSettingsProvider() {
    return app.getPlatformInfo();
  }

  public Preferences getWorkspace() {
    return app.getState();
  }

  public ProjectView getProjectView() {
    // This calls startSession on each call and keeps no view of its own.
    return app.startSession();
  }

  /**
   * Builds a new ProjectTree on every call.
   */
  public ProjectTree getProjectTree() {
    final ProjectTree tree = new ProjectTree(new FileFilterModel(), false);
    tree.setProjectModel(getProjects());
    return tree;
  }

  public void execute(Runnable task) {
    app.getLayoutConfig().execute(task);
  }

  public Action2 createAction(ValueSource dialogParent) {
    return app.getLayoutConfig().createAction(dialogParent);
  }
}
