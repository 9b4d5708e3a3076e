package talvatra;

/**
 * Checkable action of the revision graph window that shows or hides the dates in the nodes; its
 * state follows the controller.
 */
final class ShowDatesAction extends Action2 {
  private final RevisionGraphController controller;

  public static ShowDatesAction create(RevisionGraphController controller) {
    return new ShowDatesAction(controller);
  }

  private ShowDatesAction(RevisionGraphController controller) {
    this.controller = controller;
    setCheckable(true);
    setSelected(controller.isShowLabels());
  }

  @Override
  public void toggle() {
    controller.setShowLabels(!controller.isShowLabels());
    setSelected(controller.isShowLabels());
  }
}
