/*
 * Fixed action keys for the exit, new project window, new repository browser and show transactions
 * commands, each made once from its ProjectActionIds id.
 */
package talvatra;

import com.miratra.openapi.talvatra.gui.menu.ProjectActionIds;

public final class ProjectActions
  {
  public static final ActionKey exitAction = ActionKey.of(ProjectActionIds.PROJECT_EXIT);
  public static final ActionKey newProjectWindowAction = ActionKey.of(ProjectActionIds.WINDOW_NEW_PROJECT_WINDOW);
  public static final ActionKey newRepositoryBrowserAction = ActionKey.of(ProjectActionIds.WINDOW_NEW_REPOSITORY_BROWSER);
  public static final ActionKey showTransactionsAction = ActionKey.of(ProjectActionIds.WINDOW_SHOW_TRANSACTIONS_WINDOW);
  }
