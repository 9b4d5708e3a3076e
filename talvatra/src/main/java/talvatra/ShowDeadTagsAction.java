package talvatra;

/**
 * Checkable action of the revision graph window that shows or hides deleted tags and branches;
 * toggling rebuilds the graph.
 */
final class ShowDeadTagsAction extends NodeAction {
  private final RevisionGraphController controller;

  public ShowDeadTagsAction(RevisionGraphController controller, LogTableController logTable) {
    super(logTable);
    this.controller = controller;
    setCheckable(true);
    setSelected(controller.isShowMergeSourceRevisions());
  }

  @Override
  protected void perform(Condition source) {
    controller.setShowMergeSourceRevisions(!controller.isShowMergeSourceRevisions());
    setSelected(controller.isShowMergeSourceRevisions());
  }
}
