package talvatra;

/**
 * Window > one of the docked views (changes, output, transactions): shows the view under its key
 * and brings it to the front.
 */
public final class ActivateViewAction extends Action2 {
  private final String viewKey;
  private final DockingController dockingController;

  public ActivateViewAction(String viewKey, DockingController dockingController) {
    this.viewKey = Preconditions.checkNotNull(viewKey);
    this.dockingController = Preconditions.checkNotNull(dockingController);
  }

  @Override
  public void execute() {
    dockingController.showFrame(viewKey);
  }
}
