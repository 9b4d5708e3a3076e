package talvatra;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * The repository browser window of Repository > Browse: a BrowserView (repository roots, their
 * tree and entries, the revision shown) with the browser's actions in its menu bar. Its commands
 * run on the window's own job queue, with the busy state and progress in its status bar.
 */
final class RepositoryBrowserFrame extends AbstractBackgroundPanel implements LayoutProvider, BooleanListener, Environment {
  private final RepositoryBrowserContext context;
  private final ViewContext viewContext;
  private final BrowserView view;
  private final TaskQueue queue;
  private final SuspendableState state = SuspendableState.create();
  private RepositoryBrowserActions actions;

  /**
   * Asks for the repository to browse (a profile or a URL); the window opens on it, or not at all
   * when the choice is cancelled.
   */
  static void open(RepositoryBrowserContext context) {
    RunnableManager jobs = RunnableManager.createDefault();
    RepositoryBrowserFrame frame = new RepositoryBrowserFrame(context, jobs);
    RepositorySelectionPanel selection = new RepositorySelectionPanel(frame.viewContext.getClient(), null);
    if (!Dialogs.confirm(selection, DialogManager.instance.getDefaultDisplayer())) {
      jobs.shutdown();
      return;
    }
    DocumentWindow.open(frame, frame.viewContext.getSettings(), SizedFrame.createFactory(context.getGlobalWindowContext().getManager()));
    frame.view.loadSelection(RevisionLocation.ofNullable(selection.getFormatter(), null), null);
  }

  private RepositoryBrowserFrame(RepositoryBrowserContext context, RunnableManager jobs) {
    super(jobs, true, null);
    this.context = context;
    viewContext = context.create(this, getFrame(), getContext());
    view = new BrowserView(true, this, getFrame(), viewContext, getContext());
    queue = context.createTaskQueue(jobs);
  }

  @Override
  protected void createToolBarContent() {
    actions = new RepositoryBrowserActions(view.model, getWindow(), context.getWorkspace(), state, viewContext.getNotifier(),
        queue, context.createLoader(queue, this));
    super.createToolBarContent();
  }

  @Override
  protected JMenuBar createMenuBar() {
    return actions.getMenuBar(getWindow());
  }

  /**
   * The browser's own control panel carries the revision and its buttons.
   */
  @Override
  protected JComponent createToolBar() {
    return null;
  }

  @Override
  protected JComponent createBody() {
    return view.getComponent();
  }

  @Override
  protected void refreshView() {
    getWindow().setTitle(RepositoryBrowserTexts.getBrowseRepositoryTitle());
    super.refreshView();
    actions.register();
  }

  @Override
  protected void onClose() {
    actions.unregister();
    super.onClose();
  }

  /**
   * The actions are held while a command of the window runs.
   */
  @Override
  protected void setBusy(boolean busy) {
    state.setEnabled(busy);
  }

  /**
   * The browser reports its jobs: checked while one runs (as RevisionBrowserDialog reads it).
   */
  public void setChecked(boolean checked) {
    if (checked) {
      startBusy();
    } else {
      stopBusy();
    }
  }

  /**
   * The browser shows repository roots, which lie below no working copy.
   */
  public RepositoryLocation getParentUrl(RepositoryLocation location) {
    return null;
  }

  public LayoutStore getLayoutStore() {
    return context.getLayoutStore();
  }
}
