package talvatra;

import java.util.Map;

/**
 * The transactions panel of a project window: its view and model, the filter that marks revisions
 * as known, and the panel's own actions (refresh, mark as known, the views of branches/tags and of
 * additional locations, the layouts). After each scan of the project the view starts afresh.
 */
public final class TransactionManager2 {
  private final TransactionFrame view;
  private final TransactionFilter filter;
  private final Action2 refreshAction;
  private final Action2 markAsKnownAction;
  private final Action2 viewBranchesTagsAction;
  private final Action2 viewAdditionalLocationsAction;
  private Map extraActions;
  private Action2 changesView;

  public TransactionManager2(Project2 application, TransactionFrame view) {
    this.view = Preconditions.checkNotNull(view);
    this.filter = new TransactionFilter(application.getEventBus());
    this.refreshAction = new DelayedRefreshAction(view.displayManager, view, application.getUpdateScheduler());
    this.markAsKnownAction = MarkReadToggleAction.create(view.displayManager, application.getEventBus(), filter);
    final TransactionDisplaySettings display = application.getSettings3().getDisplaySettings();
    this.viewBranchesTagsAction = new DisplayToggle(display, true);
    this.viewAdditionalLocationsAction = new DisplayToggle(display, false);
    // The panel is docked, never opened as a frame: it registers and builds its tree (renderer and
    // header) as TransactionFrame.onOpen does, and its prompts (login, master password) show over
    // the active window.
    ((DialogDisplayerHolder) view.getLocation()).setDisplayer(DialogManager.instance.getRootDisplayer());
    application.getUpdateScheduler().addEntry(view, false);
    view.getLayouts().selectLayout(display.getLayoutId());
    view.getTreeView().refresh(false);
  }

  public TransactionFrame getView() {
    return view;
  }

  public TransactionModel getPresenter() {
    return view.displayManager;
  }

  public TaskRunner getTransactionSupport() {
    return view.getRunner();
  }

  public TransactionLayouts getLayout() {
    return view.getLayouts();
  }

  public TransactionFilter getWorkspace() {
    return filter;
  }

  public Action2 getRefreshAction() {
    return refreshAction;
  }

  public Action2 getMarkAsKnownAction() {
    return markAsKnownAction;
  }

  public Action2 getViewBranchesTagsAction() {
    return viewBranchesTagsAction;
  }

  public Action2 getViewAdditionalLocationsAction() {
    return viewAdditionalLocationsAction;
  }

  /**
   * Show Changes on the transactions view's selection, as the project window's edit action runs it
   * there; built once.
   */
  public synchronized Action2 getChangesView() {
    if (changesView == null) {
      changesView = CompareAction3.create(view.displayManager, PathFormatter2.INSTANCE, view.getLogSettings(),
          view.getLogSettings().getCompareContext(), view.getRunner(), view.getLocation());
    }
    return changesView;
  }

  /**
   * One action per transaction layout, built once.
   */
  public synchronized Map getExtraActions() {
    if (extraActions == null) {
      extraActions = view.getLayouts().addLayoutsTo(view.getTreeView(), view.displayManager);
    }
    return extraActions;
  }

  /**
   * Called when a scan of the project has finished: the view reloads its revisions.
   */
  public void resetView() {
    view.setState(RefreshMode.LOAD_ONLY, false);
    view.getTreeView().refresh(false);
    view.displayManager.reset();
  }

  /**
   * Shows or hides the transactions of branches and tags, or those of the additional locations,
   * in the panel's display settings, and refreshes the view.
   */
  private final class DisplayToggle extends Action2 {
    private final TransactionDisplaySettings display;
    private final boolean branchesTags;
    private boolean additionalLocations = true;

    DisplayToggle(TransactionDisplaySettings display, boolean branchesTags) {
      this.display = display;
      this.branchesTags = branchesTags;
      putValue(SELECTED_KEY, Boolean.valueOf(isShown()));
    }

    private boolean isShown() {
      return branchesTags ? display.isDisplayTrunkBranchTag() : additionalLocations;
    }

    public void perform() {
      if (branchesTags) {
        display.setDisplayTrunkBranchTag(!display.isDisplayTrunkBranchTag());
      } else {
        additionalLocations = !additionalLocations;
        view.getItemSource().setLocationsShown(additionalLocations);
      }
      putValue(SELECTED_KEY, Boolean.valueOf(isShown()));
      view.setState(RefreshMode.UPDATE_MANUAL, false);
    }
  }
}
