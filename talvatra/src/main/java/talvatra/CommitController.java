/*
 * Runs the commit wizard. One page is added for the optional root descriptor and one for each
 * CommitPanel from the commit context. setup must be called before the dialog resets, and
 * getContent must run before reset or close, which rely on the toolbar it builds. reset starts
 * collecting changes, and onFinished receives the collected contexts, assigns their messages and
 * applies the selection. Each panel then refines a selection copied from the panel before it.
 * Closing with RESULT_OK hands the last processed selection to a CommitExecutor on the task
 * runner.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

public final class CommitController extends WizardDialog implements CommitCallback, Dispatcher {
  private final boolean trackChanges;
  private final boolean canLock;
  private final ClientContext repository;
  private final ChangeSetModelProvider selectionCache;
  private final CommandExecutor taskRunner;
  private final Dispatcher listener;
  private final TaskPanel dialogRunner;
  private final CommitComparePanel fileTree;
  private final WorkspaceView options;
  private final ValueSource auth;
  private final List items;
  /**
   * Maps each descriptor, both the root and every panel, to its page, and is also searched
   * backwards from page to descriptor.
   */
  final BiDirectionalMap itemComponents = new BiDirectionalMap();
  final CommitContext2 treeState;
  /**
   * Holds one selection per CommitPanel; the root has none and uses rootState instead.
   */
  private final Map itemStates = new HashMap();
  /**
   * Seeds the first panel's selection and is the starting point when updateFrom gets null.
   */
  final ItemSelection2 rootState = new ItemSelection2();
  /**
   * The selection of the panel last processed by updateFrom; close commits from it.
   */
  private ItemSelection2 currentState;
  private StatusEntryFactory pathFilter;
  private Collection selectedPaths;
  /**
   * When non-null, this message replaces the per-location property message in onFinished.
   */
  private String commitMessage;
  private Project3 callback;
  private Comparator comparator;
  private Expander toolbar;
  /**
   * Null until setup, yet the lock queries and startCollecting dereference it.
   */
  private ActionState commitState;

  public CommitController(final boolean trackChanges, final ChangeSetModelProvider selectionCache, final CommandExecutor taskRunner, final ProjectEventSource listener,
                          final WorkspaceView options, final RevisionChooserContext chooserContext, final ValueSource auth, final StateListener stateListener,
                          final WindowContext windowContext, final FrameFactory taskListener, final CommitContextFactory contextFactory, final boolean canLock) {
    super(new DefaultErrorHandler(auth), Icons.getCommitIcon());

    this.trackChanges = trackChanges;
    this.canLock = canLock;
    this.repository = chooserContext.getRepositoryProvider();
    this.selectionCache = selectionCache;
    this.taskRunner = taskRunner;
    this.listener = listener;
    // A null auth fails here, before any panel or context is built.
    this.auth = Preconditions.checkNotNull(auth);
    this.dialogRunner = new TaskPanel(this, true, this);
    this.options = options;
    this.fileTree = new CommitComparePanel(options, repository, auth);

    this.treeState = contextFactory.create(this, listener, stateListener, chooserContext, windowContext, taskListener, trackChanges, options, auth,
        auth, listener, taskListener);
    // A private copy fixes page order and the index arithmetic in updateFrom.
    this.items = new ArrayList(treeState.getItems());
    final PanelDescriptor root = treeState.getActionProvider().getRoot();
    // The root page, when present, is added before every panel page.
    if (root != null) {
      ItemTreeNode node = new ItemTreeNode(root);
      itemComponents.put(root, node);
      addPage(node);
    }
    for (final Iterator iter = items.iterator(); iter.hasNext();) {
      final CommitPanel item = (CommitPanel) iter.next();
      ItemTreeNode node = new ItemTreeNode(item);
      itemComponents.put(item, node);
      itemStates.put(item, new ItemSelection2());
      addPage(node);
    }

    setTitle(CommitStrings.commitWord());
    getFormatterContext().getFinishAction().setText(CommitStrings.confirmLabel());
  }

  // CommitCallback

  public void onFinished(final Set set, final boolean confirm) {
    // A null set closes the dialog only when there is no root page; with a root page it stays
    // open.
    if (set == null) {
      if (treeState.getActionProvider().getRoot() == null) {
        EdtChecks.runOnEdt(new CloseWindowTask(this));
      }
      return;
    }

    // An empty result shows a notice and then follows the same close rule as a null set.
    if (set.isEmpty()) {
      Dialogs.showNotice(CommitStrings.commitWord(), CommitStrings.nothingToCommitMessage(), CommitStrings.noCommittableMessage(), auth);
      if (treeState.getActionProvider().getRoot() == null) {
        EdtChecks.runOnEdt(new CloseWindowTask(this));
      }
      return;
    }

    if (confirm) {
      if (!Dialogs.confirm(CommitStrings.commitWord(), CommitStrings.switchedQuestion(), CommitStrings.switchedWarning(), CommitStrings.confirmLabel(), true, auth)) {
        EdtChecks.runOnEdt(new CloseWindowTask(this));
        return;
      }
    }

    boolean canceled = false;
    // The first context whose lock check gives an answer ends the loop: false cancels everything,
    // true proceeds without asking about the remaining contexts. With three contexts where the
    // first has no case change and the second is confirmed, the third is never checked.
    for (final Iterator iterator = set.iterator(); iterator.hasNext();) {
      final CommitContext facts = (CommitContext) iterator.next();
      final Boolean ret = checkLocks(options, facts.getChildren(), auth);
      if (ret != null) {
        if (!ret) {
          canceled = true;
        }
        break;
      }
    }

    if (canceled) {
      EdtChecks.runOnEdt(new CloseWindowTask(this));
      return;
    }

    for (final Iterator iterator = set.iterator(); iterator.hasNext();) {
      final CommitContext context = (CommitContext) iterator.next();
      // An explicit message wins; otherwise each context gets the property value for its target
      // location.
      if (commitMessage != null) {
        context.setMessage(commitMessage);
      }
      else {
        final CommitOptions model = options.getOperations();
        context.setMessage(model.getPropertyValue(context.getTarget().getLocation()));
      }
    }

    Set selected = treeState.selectEntries(set);
    // The entries chosen by the context are applied later on the event thread.
    EdtChecks.runLaterOnEdt(new SelectionApplyTask(this, selected));
  }

  // Dispatcher

  public void dispatch(final Callback task, final ExecutionSettings value, final OperationCallbacks callbacks) {
    listener.dispatch(task, value, callbacks);
  }

  @Override
  public JComponent getContent() {
    // The Expander is created once, wrapping the base content with the file tree, and later calls
    // return the same panel.
    if (toolbar == null) {
      final JComponent content = super.getContent();
      toolbar = new Expander(content, fileTree.createComponent(), options.getContext().getWindowState());
    }
    return toolbar.getPanel();
  }

  @Override
  public void goToPrevious() {
    final PanelDescriptor descriptor = (PanelDescriptor) itemComponents.getKeyForValue((ItemTreeNode) getCurrentPage());
    // Messages on the page being left are applied before navigation.
    if (descriptor instanceof CommitPanel) {
      ((CommitPanel) descriptor).applyMessages();
    }
    super.goToPrevious();

    final ItemTreeNode curTreeNode = (ItemTreeNode) getCurrentPage();
    // Returning to the root page enables every panel page again.
    if ((PanelDescriptor) itemComponents.getKeyForValue(curTreeNode) == treeState.getActionProvider().getRoot()) {
      enablePages();
    }
  }

  @Override
  protected void close(final int value) {
    toolbar.collapse();

    // Every value other than RESULT_OK reaches the panels as commit = true.
    final boolean commit = (value != RESULT_OK);
    // The options model is read up front because the executor below needs it after the panels and
    // the dialog are closed.
    final CommitOptions model = options.getOperations();
    for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
      final CommitPanel item = (CommitPanel) iterator.next();
      item.commit(commit);
    }
    super.close(value);
    fileTree.detach();
    dialogRunner.dispose();

    // This branch is reached only for RESULT_OK with a processed selection; a null item set
    // commits nothing.
    if (!commit && currentState != null) {
      Set selectedItems = currentState.getItems();
      if (selectedItems == null) {
        return;
      }

      boolean forced = currentState.isForced();
      CommitExecutor executor = new CommitExecutor(selectedItems, pathFilter, forced, model, treeState.getListOperation(),
          treeState.getMapOperation());
      taskRunner.execute(executor, new CommitAction());
    }
  }

  @Override
  protected void reset() {
    toolbar.setWindow(getWindow());
    // The file tree is attached before the base reset so the toolbar is wired to the repository
    // first.
    fileTree.attach(repository.getRepositoryContext(), toolbar);
    super.reset();

    enablePages();

    for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
      final CommitPanel panel = (CommitPanel) iterator.next();
      panel.init(callback);
    }
    // Without a root page there is nothing for the user to choose first, so collection starts
    // right away.
    if (treeState.getActionProvider().getRoot() == null) {
      startCollecting();
    }
  }

  @Override
  public void restoreBounds() {
    toolbar.applyState();
  }

  @Override
  public void saveBounds() {
    toolbar.saveState();
  }

  public Expander getToolbar() {
    return toolbar;
  }

  public CommitComparePanel getFileTree() {
    return fileTree;
  }

  /**
   * Both lock queries require canLock and the state built in setup.
   */
  public boolean canLockItems() {
    return canLock && commitState.isSilent();
  }

  public boolean canMergeLocks() {
    return canLock && commitState.isForced();
  }

  /**
   * Must run before the dialog is used: startCollecting and the lock queries read the commitState built
   * here.
   */
  public void setup(final StatusEntryFactory pathFilter, final Collection selectedPaths, final String commitMessage, final boolean forced, final boolean silent,
                    final Project3 callback, final Comparator comparator) {
    this.pathFilter = pathFilter;
    this.selectedPaths = selectedPaths;
    this.commitMessage = commitMessage;
    this.callback = callback;
    this.comparator = comparator;
    // Builds the state from the tracking flag, the two mode flags and the current options, then
    // shares it with the action provider.
    this.commitState = createState(trackChanges, forced, silent, options.getOperations());
    treeState.getActionProvider().setCommitState(commitState);
  }

  void onItemSelected(final ItemTreeNode itemNode) {
    final PanelDescriptor component = (PanelDescriptor) itemComponents.getKeyForValue(itemNode);
    Preconditions.checkNotNull(component);
    // Selecting the root page restarts collection; any other page refreshes the selections from
    // that panel.
    if (component == treeState.getActionProvider().getRoot()) {
      startCollecting();
      return;
    }
    updateFrom((CommitPanel) component);
  }

  void onItemChanged(final ItemTreeNode itemNode) {
    final PanelDescriptor descriptor = (PanelDescriptor) itemComponents.getKeyForValue(itemNode);
    Preconditions.checkNotNull(descriptor);
    if (descriptor == treeState.getActionProvider().getRoot()) {
      startCollecting();
    }
    else
      if (updateFrom((CommitPanel) descriptor)) {
        tryFinish();
      }
  }

  private void enablePages() {
    for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
      final CommitPanel item = (CommitPanel) iterator.next();
      final ItemTreeNode node = (ItemTreeNode) itemComponents.get(item);
      Preconditions.checkNotNull(node);
      setPageEnabled(node, true);
    }
  }

  /**
   * For a panel, its selection becomes current. The selection is seeded from the previous panel's
   * state, or from rootState for index 0, then filled by the panel; a null item set returns false.
   * Later panels are scanned next: each inapplicable one receives a copy and is disabled, and the
   * first applicable one receives a copy, is opened and stops the copying. For example, with
   * panels [A,B,C], B inapplicable and C applicable, updateFrom(A) copies A's selection into B and
   * C, disables B and opens C.
   */
  boolean updateFrom(final CommitPanel value) {
    final ItemSelection2 curSelection;
    final int start;
    if (value != null) {
      curSelection = currentState = (ItemSelection2) itemStates.get(value);
      final ItemSelection2 prevSelection = items.indexOf(value) > 0 ? (ItemSelection2) itemStates.get(items.get(items.indexOf(value) - 1)) : rootState;
      // The previous selection must already have items, so panels are expected to be processed in
      // order.
      Preconditions.checkNotNull(prevSelection.getItems());
      ItemSelection2.copyTo(prevSelection, curSelection);
      value.populate(curSelection);
      if (curSelection.getItems() == null) {
        return false;
      }
      final int pos = items.indexOf(value);
      Preconditions.checkArgument(pos >= 0);
      start = pos + 1;
    }
    else {
      curSelection = rootState;
      start = 0;
    }

    final Set panelNextDisabled = new HashSet();
    CommitPanel nextPanel = null;
    // Applicable panels after the first one are left untouched here and keep their old state.
    for (int i = start; i < items.size(); i++) {
      final CommitPanel panel = (CommitPanel) items.get(i);
      if (!panel.isApplicable(curSelection)) {
        ItemSelection2.copyTo(curSelection, (ItemSelection2) itemStates.get(panel));
        panelNextDisabled.add(panel);
      }
      else {
        if (nextPanel == null) {
          nextPanel = panel;
          final ItemSelection2 nextSelection = (ItemSelection2) itemStates.get(panel);
          ItemSelection2.copyTo(curSelection, nextSelection);
          nextPanel.setSelection(nextSelection);
        }
      }
    }

    // With no applicable later panel, no page changes and the caller may finish.
    if (nextPanel == null) {
      return true;
    }
    nextPanel.onClose();
    goToPage((WizardPage) itemComponents.get(nextPanel));
    if (nextPanel == treeState.getActionProvider().getRoot()) {
      enablePages();
    } else {
      for (int i = start; i < items.size(); i++) {
        final CommitPanel panel = (CommitPanel) items.get(i);
        final boolean disable = panelNextDisabled.contains(panel);
        setPageEnabled((WizardPage) itemComponents.get(panel), !disable);
      }
    }
    return true;
  }

  /**
   * Collection pushes the shared state into the action provider, then runs a CommitTask on the
   * task panel with this controller passed to it.
   */
  private void startCollecting() {
    final ActionProvider actionProvider = treeState.getActionProvider();
    final ActionState state = commitState;
    actionProvider.applyState(state);

    final CommitOptions model = options.getOperations();
    final SvnDepth2 target = state.getTarget();
    // Every lock-related flag requires canLock; unlock and unlockFirst equal it outright.
    final boolean active = canLock && state.isActive();
    final boolean unlock = canLock;
    final boolean unlockFirst = canLock;
    final boolean eol = canLock && state.isQuiet();
    final boolean flat = canLock && state.isLocal();
    final boolean readOnly = canLock && state.isReadOnly();
    final boolean skipCheck = canLock && state.isCancelled();
    // When changes are tracked, depth and keep-locks are written back to the options model.
    if (trackChanges) {
      model.setDepth(target);
      model.setKeepLocks(active);
    }

    final Set itemLocations;
    // Item locations are gathered only when a change-set provider exists and the state is local;
    // otherwise an empty set is used.
    if (selectionCache != null && state.isLocal()) {
      itemLocations = collectPaths(selectionCache);
    }
    else {
      itemLocations = Collections.EMPTY_SET;
    }
    // The flat flag reaches the task only when no change-set provider was given.
    final CommitTask task = new CommitTask(selectedPaths, itemLocations, selectionCache == null && flat, this, target, active, unlock, unlockFirst, eol,
        readOnly, skipCheck, canLock, options.getFileOptions(), pathFilter, comparator, auth);
    dialogRunner.executeWithFlag(CommitStrings.collectingMessage(), null, SimpleCommandJob.create(task, repository.getRepositoryContext(), auth), true);
  }

  /**
   * Returns an empty set for a missing model; otherwise it collects the location of every entry in
   * every change set, with duplicates merged.
   */
  private static Set collectPaths(final ChangeSetModelProvider selectionCache) {
    final ChangeSetModel changeSetModel = selectionCache.getChangeSetModel();
    if (changeSetModel == null) {
      return Collections.emptySet();
    }

    final Set itemLocations = new HashSet();
    for (final Iterator iterator = changeSetModel.getChangeSets().iterator(); iterator.hasNext();) {
      final ChangeSet changeSet = (ChangeSet) iterator.next();
      for (final Iterator entryIterator = changeSet.getEntries().iterator(); entryIterator.hasNext();) {
        final VersionedNode node = (VersionedNode) entryIterator.next();
        itemLocations.add(node.getLocation());
      }
    }
    return itemLocations;
  }

  /**
   * Returns a tri-state result: null when the options are not flat or no case-change entry exists,
   * and otherwise the user's answer to the case-change confirmation.
   */
  private static Boolean checkLocks(final WorkspaceView options, final CommitItemSet items, final ValueSource auth) {
    if (!options.getOperations().isFlat()) {
      return null;
    }
    boolean found = false;
    for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
      final ChangeAction entry = (ChangeAction) iterator.next();
      if (entry instanceof CaseChangeAction) {
        found = true;
        break;
      }
    }

    if (!found) {
      return null;
    }

    return Dialogs.confirm(CommitStrings.commitWord(), CommitStrings.caseChangedQuestion(), CommitStrings.caseChangedWarning(), CommitStrings.proceedLabel(),
        false, auth);
  }

  /**
   * When tracking, every flag comes from the options: depth, add-unversioned, keep-locks,
   * remove-missing, update-first and include-externals. Otherwise depth is EMPTY, local and active
   * are off, forced and silent come from the arguments, and quiet is on only when both are true.
   * With forced=true and silent=true, as the factory passes them, quiet becomes true. Read-only
   * and skip-check always come from the options.
   */
  private static ActionState createState(final boolean trackChanges, final boolean forced, final boolean silent, final CommitOptions options) {
    final ActionState state = new ActionState();
    if (trackChanges) {
      state.setTarget(options.getDepth());
      state.setLocal(options.isAddUnversioned());
      state.setActive(options.isKeepLocks());
      state.setForced(options.isRemoveMissing());
      state.setSilent(options.isUpdateFirst());
      state.setQuiet(options.isIncludeExternals());
    }
    else {
      state.setTarget(SvnDepth2.EMPTY);
      state.setLocal(false);
      state.setActive(false);
      state.setForced(forced);
      state.setSilent(silent);
      if (forced && silent) {
        state.setQuiet(true);
      }
      else {
        state.setQuiet(false);
      }
    }
    state.setReadOnly(options.isCommitOnlyChanged());
    state.setCancelled(options.isSkipCheck());
    return state;
  }
}
