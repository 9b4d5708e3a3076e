/*
 * Listens to a revision navigation model. When a revision with a log entry is selected, it starts
 * a CompareRevisionsTask between a start revision and the selected one. The start is what
 * CompareAction3.revisionOf gives for it, or else the preceding revision number at the same
 * repository.
 */
package talvatra;

final class RevisionRangeAction extends RevisionSelectionAction {
  private final TaskRunner session;
  private final LogActionContext logContext;
  private final ValueSource host;

  public RevisionRangeAction(final RevisionNavigationModel model, final TaskRunner theSession, final LogActionContext theContext, final ValueSource theHost) {
    super(model);

    this.session = theSession;
    this.logContext = theContext;
    this.host = theHost;

    // Registers itself, so selections are handled as soon as it is constructed.
    model.addListener(this);
  }

  @Override
  protected void onRevisionSelected(AnnotatedRevision revision) {
    final FixedRevisionLocation from = CompareAction3.revisionOf(revision);

    final FixedRevisionLocation fromLocation;

    if (from != null) {
      // Copies the location and revision into a new object rather than reusing the returned one.
      fromLocation = new FixedRevisionLocation(from.getLocation(), from.getRevision());

    } else {
      // Without a known start, revision 42 is compared against revision 41 at the same repository.
      fromLocation = new FixedRevisionLocation(revision.getRepository(), revision.getLogEntry().getRevision() - 1L);
    }

    final FixedRevisionLocation to = new FixedRevisionLocation(revision.getRepository(), revision.getLogEntry().getRevision());
    CompareRevisionsTask.start(new RevisionPair(fromLocation, to), session, ((RevisionNavigationModel) getSelectionModel()).createViewFilter(),
                               host, logContext.getContext().getCompareContext(), logContext.getLogSource(), logContext.getSession(), logContext.getWorkingCopy());
  }

  @Override
  protected boolean isRevisionAccepted(AnnotatedRevision revision) {
    // Rejects revisions without a log entry, which onRevisionSelected needs for the revision
    // number.
    return revision != null && revision.getLogEntry() != null;
  }
}
