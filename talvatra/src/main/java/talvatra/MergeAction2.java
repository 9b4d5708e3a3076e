/*
 * Opens a FileEditorPanel for the single selected container node and saves its revision into the
 * project context when confirmed. The panel is prepared each time with the model's URLs, revision,
 * tree path and the node's repository entry. create returns null when the selection's context is
 * disabled, so callers must check for null. The panel is built lazily on first use and reused
 * afterwards.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class MergeAction2 extends NodeAction {
  private final RevisionContextSource source;
  private final RepositoryBrowserModel settings;
  private final ProjectContext options;
  private FileEditorPanel dialog;

  public static MergeAction2 create(BrowserSelection selection, RepositoryBrowserModel settings,
                                    RevisionContextSource source, ProjectContext options) {
    if (!selection.getContext().isEnabled()) {
      return null;
    }

    return new MergeAction2(selection, settings, source, options);
  }

  private MergeAction2(BrowserSelection selection, RepositoryBrowserModel settings,
                       RevisionContextSource source, ProjectContext options) {
    super(selection);
    this.settings = settings;
    this.options = options;
    // Only source is checked for null here.
    this.source = Preconditions.checkNotNull(source);
    selection.addAction(this);
  }

  protected boolean isEnabledFor(@NotNull BrowserSelection selection) {
    return selection.getSingleNode() != null;
  }

  protected void merge(@NotNull BrowserSelection selection) {
      // This relies on isEnabledFor having required a single node, because getRepositoryEntry
      // below needs it.
      ContainerNode node = selection.getSingleNode();
    ViewContext viewContext = this.settings.getSettings();
    RepositoryLocation url = this.settings.getUrl();
    RepositoryLocation selectedUrl = this.settings.getSelectedUrl();
    Long revision = this.settings.getRevision();
    ValueSource listener = this.settings.getContext();
    // Once built, the panel keeps its state between invocations.
    if(this.dialog == null) {
      this.dialog = new FileEditorPanel(this.source, viewContext.getClient().getDebugLog(), viewContext.getState(), this.settings, viewContext.getPresenter(), listener);
    }

    RepositoryPath fullPath = this.settings.getTreeModel().getPath();
    // If prepareSave returns false, the action stops before the panel is shown.
    if(!this.dialog.prepareSave(url, selectedUrl, node.getRepositoryEntry(), fullPath, revision, ChoiceModel.NEW_PROJECT)) {
      return;
    }

    if(!Dialogs.confirm(this.dialog, listener)) {
      return;
    }

    this.dialog.saveRevision(this.options);
  }

  @Override
  protected void execute(Condition action) {
    this.merge((BrowserSelection)action);
  }

  @Override
  protected boolean isEnabledFor(Condition action) {
    return this.isEnabledFor((BrowserSelection)action);
  }
}
