/*
 * Listens to a revision navigation model. When a revision with a log entry is selected, it
 * schedules a RevisionReport task for that revision at its repository. The task gets the model's
 * view filter and the context, log source, session and working copy from the log action context.
 */
package talvatra;

final class RevisionDiffAction extends RevisionSelectionAction {
  private final TaskRunner session;
  private final LogActionContext logContext;
  private final ValueSource host;

  public RevisionDiffAction(final RevisionNavigationModel model, final TaskRunner theSession, final LogActionContext theContext, final ValueSource theHost) {
    super(model);

    this.session = theSession;
    this.logContext = theContext;
    this.host = theHost;

    // Registers itself, so selection events start arriving as soon as it is constructed.
    model.addListener(this);
  }

  @Override
  protected void onRevisionSelected(final AnnotatedRevision revision) {
    final RepositoryLocation location = revision.getRepository();
    final AbstractProjectTask task = RevisionReport.create(new FixedRevisionLocation(location, revision.getLogEntry().getRevision()),
                                                                           true,
                                                                           ((RevisionNavigationModel) getSelectionModel()).createViewFilter(),
                                                                           logContext.getContext(), host, logContext.getLogSource(), logContext.getSession(), logContext.getWorkingCopy());
    session.schedule(task);
  }

  @Override
  protected boolean isRevisionAccepted(final AnnotatedRevision revision) {
    // Revisions without a log entry are rejected, because onRevisionSelected reads the entry's
    // revision number.
    return revision != null && revision.getLogEntry() != null;
  }
}
