/*
 * Offers the add-branch action. create checks every argument and returns an action only when the
 * context's repository info is valid, and the constructor registers that action with the action
 * context. run asks for the branch settings in an AddTagPanel, then runs the operation built by
 * that panel as a command job. Node acceptance and layout checks come from the copy-action base.
 */
package talvatra;

public final class AddBranchAction extends AbstractCopyAction {
  private final EditorFactory nameProvider;

  /**
   * Returns null instead of an action when the repository info is invalid, so callers must cope
   * with a missing action.
   */
  public static Action2 create(final ActionContext k, final RevisionChooserContext clientContext, final ActionDescriber tagBranchLayout, final Context contextProvider, final EditorFactory nameProvider) {
    if (k == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (clientContext == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (tagBranchLayout == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (contextProvider == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (nameProvider == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    return contextProvider.getRepositoryInfo().isValid()
      ? new AddBranchAction(k, clientContext, tagBranchLayout, contextProvider, nameProvider)
      : null;
  }

  private AddBranchAction(final ActionContext k, final RevisionChooserContext clientContext, final ActionDescriber tagBranchLayout, final Context contextProvider, final EditorFactory nameProvider) {
    super(TagStrings.getAddBranchText(), k, clientContext, tagBranchLayout, contextProvider);
    if (k == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (clientContext == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (tagBranchLayout == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (contextProvider == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (nameProvider == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    this.nameProvider = nameProvider;
    // Registering last means the action context only ever receives a fully initialised action.
    k.register(this);
  }

  @Override
  protected void run(final NodeInfo targetNode, final RevisionChooserContext k, final Context j) {
    final ValueSource contextProvider = j.getContext();
    final AddTagPanel panel = new AddTagPanel(
      TagStrings.getAddBranchText(),
      "Add a branch",
      "Select for what state (clean repository revision or working copy) to create a branch.",
      "Add Branch",
      true,
      k,
      nameProvider,
      contextProvider
    );

    // The panel is loaded from the selected node before it is shown, so the dialog opens with that
    // node as its source.
    panel.loadSource(targetNode);

    // Cancelling the dialog leaves the repository untouched.
    if (!Dialogs.confirm(panel, contextProvider)) {
      return;
    }

    // The operation targets the selected node's location and runs under the "Add Branch" title.
    CommandJob.run(j, panel.createOperation(targetNode.getLocation()), Messages.get("Add Branch"));
  }
}
