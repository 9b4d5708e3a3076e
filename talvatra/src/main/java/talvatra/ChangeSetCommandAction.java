/*
 * Context action that edits the selected change set through a message dialog. create returns null
 * when the repository is unavailable. Otherwise the constructor stores the dialog inputs and
 * registers the action. The action applies only to a selected ChangeSetGroup. On apply it builds a
 * ChangeSetOperation over the working copy, with the working copy also acting as the callback. It
 * lays out a message dialog seeded with the common path of the change set's entries, then hands
 * the change set, the model, the dialog and a DefaultErrorHandler to editChangeSet.
 */
package talvatra;

public final class ChangeSetCommandAction extends ContextualAction {
  private final CommitContextProvider source;
  private final RevisionChooserContext changeSetTarget;
  private final SpellCheckProvider okHandler;
  private final Context context;

  /**
   * Returns null rather than an action when the repository info is not available.
   */
  public static ChangeSetCommandAction create(final ActionContext appFrame, final CommitContextProvider diffSource, final SpellCheckProvider okHandler, final RevisionChooserContext changeSetTarget, final Context workbenchContext) {
    if (!workbenchContext.getRepositoryInfo().isAvailable()) {
      return null;
    }

    return new ChangeSetCommandAction(appFrame, diffSource, okHandler, changeSetTarget, workbenchContext);
  }

  private ChangeSetCommandAction(final ActionContext appFrame, final CommitContextProvider diffSource, final SpellCheckProvider okHandler, final RevisionChooserContext changeSetTarget, final Context workbenchContext) {
    super(appFrame);

    this.source = diffSource;
    this.changeSetTarget = changeSetTarget;
    // okHandler and the context pass through Preconditions.check; diffSource and changeSetTarget
    // are stored as given and may reach the dialog as null.
    this.okHandler = Preconditions.check(okHandler);
    this.context = Preconditions.check(workbenchContext);

    appFrame.addAction(this);
  }

  protected boolean isApplicable(final ActionContext appFrame) {
    if (appFrame == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Only a ChangeSetGroup selection enables the action.
    final ProjectNode projectNode = appFrame.getSelectedNode(true);
    return projectNode instanceof ChangeSetGroup;
  }

  protected void applyTo(final ActionContext appFrame) {
    if (appFrame == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    final WorkingCopy workingCopy = context.getWorkingCopy();
    final ValueSource host = context.getValueSource();
    // Safe to cast only because the action system calls applyTo after isApplicable has seen a
    // ChangeSetGroup here.
    final ChangeSetGroup group = (ChangeSetGroup) appFrame.getSelectedNode(true);

    final ChangeSetActions operation = new ChangeSetOperation(workingCopy,
                                                                   context.getWorkingCopy(),
                                                                   context.getClientProvider(),
                                                                   context.getRunnableManager(),
                                                                   host);

    // The dialog's path is the common path of every entry now in the change set, as computed by
    // TreeUtil.commonPath.
    final PathHolder holder = new PathHolder(TreeUtil.commonPath(group.getChangeSet().getEntries()));

    // The dialog is built on each invocation from the stored handlers, the message label and the
    // path holder.
    final ChangeSetEditorFactory dialog = MessageHistoryPanel.createLayout(okHandler,
                                                                                 source,
                                                                                 ChangeSetTexts.getMessageLabel(),
                                                                                 holder,
                                                                                 changeSetTarget,
                                                                                 host);
    // Errors from the edit go to a DefaultErrorHandler that reports against the same host.
    operation.editChangeSet(group.getChangeSet(),
                            workingCopy.getChangeSet(),
                            dialog,
                            host,
                            new DefaultErrorHandler(host));
  }

  @Override
  protected void applyToNode(final Condition appFrame) {
    // Casts without a check; a condition that is not an ActionContext throws ClassCastException.
    applyTo((ActionContext) appFrame);
  }

  @Override
  protected boolean isApplicableTo(final Condition consumer) {
    return isApplicable((ActionContext) consumer);
  }
}
