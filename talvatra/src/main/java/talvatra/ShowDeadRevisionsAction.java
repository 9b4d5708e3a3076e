package talvatra;

/**
 * Checkable action of the revision graph window that shows deletions as nodes of their own
 * instead of a "Died at" line; toggling rebuilds the graph.
 */
final class ShowDeadRevisionsAction extends NodeAction {
  private final RevisionGraphController controller;

  public ShowDeadRevisionsAction(RevisionGraphController controller, LogTableController logTable) {
    super(logTable);
    this.controller = controller;
    setCheckable(true);
    setSelected(controller.isShowMergeTargetRevisions());
  }

  @Override
  protected void perform(Condition source) {
    controller.setShowMergeTargetRevisions(!controller.isShowMergeTargetRevisions());
    setSelected(controller.isShowMergeTargetRevisions());
  }
}
