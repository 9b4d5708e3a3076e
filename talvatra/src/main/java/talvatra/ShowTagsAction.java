package talvatra;

/**
 * Checkable action of the revision graph window that lists or hides the tags inside the nodes they
 * were copied from; its state follows the controller.
 */
final class ShowTagsAction extends Action2 {
  private final RevisionGraphController controller;

  public static ShowTagsAction create(RevisionGraphController controller) {
    return new ShowTagsAction(controller);
  }

  private ShowTagsAction(RevisionGraphController controller) {
    this.controller = controller;
    setCheckable(true);
    setSelected(controller.isShowMergedRevisions());
  }

  @Override
  public void toggle() {
    controller.setShowMergedRevisions(!controller.isShowMergedRevisions());
    setSelected(controller.isShowMergedRevisions());
  }
}
