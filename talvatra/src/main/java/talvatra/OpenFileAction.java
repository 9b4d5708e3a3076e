/*
 * Action that opens a repository browser window for a fixed context; create also sets its name and
 * description from RepositoryBrowserTexts.
 */
package talvatra;

public final class OpenFileAction extends Action2 {

  public static Action2 create(RepositoryBrowserContext context) {
    Action2 action = new OpenFileAction(context);
    action.setName(RepositoryBrowserTexts.getNewBrowserTitle());
    action.setDescription(RepositoryBrowserTexts.getBrowseDescription());
    return action;
  }

  private final RepositoryBrowserContext target;

  public OpenFileAction(RepositoryBrowserContext context) {
    // The context must be non-null.
    target = Preconditions.checkNotNull(context);
  }

  @Override
  public void run() {
    RepositoryBrowserWindow.launch(target);
  }
}
