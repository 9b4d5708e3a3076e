/*
 * Contract for a project window: its panel, tables, status bar, context menu, actions, selection,
 * refresh and close.
 */
package talvatra;

public interface ProjectView extends TreeLogPresenterFactory, ProjectProvider {

  ProjectPanel getPanel();

  BrowserViews getTableModel();

  void refresh();

  boolean isReady();

  void selectNode(Project3 project, RepoPath node);

  Context getProjectContext();

  BrowserViews getStatusBar();

  boolean isLoading();

  WindowContext getContextMenu();

  void closeProject();

  ProjectActions2 getProjectActions();
}
