/*
 * Browser action that opens the single selected entry. doRun takes the revision, client provider
 * and value source from the model, adds an encoding state from createPersistentState, and sets an
 * OpenFileAction2 built from them as the model's handler.
 */
package talvatra;

public final class FileActionCommand extends NodeAction<BrowserSelection> {

  private final ApplicationContext action;
  private final RepositoryBrowserModel context;
  private final ActionContext2 listener;

  public FileActionCommand(BrowserSelection selection, RepositoryBrowserModel context, ApplicationContext action, ActionContext2 listener) {
    super(selection);
    this.context = context;
    // action and listener must be non-null, while the model is stored without a check.
    this.action = Preconditions.checkNotNull(action);
    this.listener = Preconditions.checkNotNull(listener);
    selection.register(this);
  }

  protected boolean canRun(BrowserSelection selection) {
    if(selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Enabled only when getSingleEntry returns an entry, which doRun relies on.
    return selection.getSingleEntry() != null;
  }

  protected void doRun(BrowserSelection selection) {
    if(selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    RepositoryLocation location = Preconditions.checkNotNull(selection.getSingleEntry()).resolveLocation();
    Long revision = context.getRevision();
    ClientProvider clientProvider = context.createOperation();
    ValueSource valueSource = context.getContext();
    EncodingProperty encodingProperty = context.createPersistentState();

    context.setHandler(new OpenFileAction2(location, revision, clientProvider, valueSource, encodingProperty, action.getEditorSettings(), listener));
  }
}
