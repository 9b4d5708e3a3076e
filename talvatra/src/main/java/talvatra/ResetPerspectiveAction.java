package talvatra;

/**
 * Window > Reset Perspective: puts the views of the current perspective back where its predefined
 * layout has them.
 */
public final class ResetPerspectiveAction extends Action2 {
  private final DockingController dockingController;

  public ResetPerspectiveAction(DockingController dockingController) {
    this.dockingController = Preconditions.checkNotNull(dockingController);
  }

  @Override
  public void execute() {
    dockingController.reapplyLayout();
  }
}
