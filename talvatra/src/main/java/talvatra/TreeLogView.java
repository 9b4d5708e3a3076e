/*
 * Holds the output tree of operation results, together with the contexts that actions on it need,
 * and answers their selection queries. The selection getters return null or an empty list unless
 * the output tree is the current dock selection, so actions such as ShowLogAction disable while
 * another selection is current. The view refreshes on tree selection changes and on changes from
 * the optional Events source. As a LoadingListener, it applies the busy state on the event thread.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

final public class TreeLogView extends SuspendableState implements LoadingListener {
  private final StatusTreeRoot tree;
  private final LogSettingsContext logSource;
  private final ClientContext context;
  private final TaskRunner actionQueue;
  private final LayoutProvider settings;
  private final FormatterProvider resources;
  private final CommandExecutor fileProvider;
  private final WorkingCopyHolder repository;
  private final Events selection;
  private final Validatable preferences;
  private final DockKey outputSelection;

  /**
   * selection is optional; when it is null, the output tree always counts as active.
   */
  public TreeLogView(StatusTreeRoot tree, LogSettingsContext logSource, ClientContext context, TaskRunner actionQueue, LayoutProvider settings, FormatterProvider resources, CommandExecutor fileProvider, WorkingCopyHolder repository, Events selection, Validatable preferences) {
    this.selection = selection;
    this.preferences = preferences;
    this.tree = Preconditions.checkNotNull(tree);
    this.settings = Preconditions.checkNotNull(settings);
    this.resources = Preconditions.checkNotNull(resources);
    this.fileProvider = Preconditions.checkNotNull(fileProvider);
    this.actionQueue = Preconditions.checkNotNull(actionQueue);
    this.logSource = Preconditions.checkNotNull(logSource);
    this.context = Preconditions.checkNotNull(context);
    this.repository = Preconditions.checkNotNull(repository);
    // isOutputActive compares the current selection to this key by identity, so only the key
    // created by this instance matches.
    this.outputSelection = new DockKey("output", Collections.singleton(tree.getComponent().getTree()), Collections.emptySet());

    tree.getComponent().getTree().addTreeSelectionListener(new SelectionChangeListener6(this));
    if (selection != null) {
      selection.addListener(new ModelChangeListener3(this));
    }
  }

  public void setLoading(boolean busy) {
    // The change happens on a later event-thread turn, not before this returns; LoadTask passes
    // busy unchanged, so setLoading(true) calls setEnabled(true).
    EdtChecks.runLaterOnEdt(new LoadTask(this, busy));
  }

  public boolean isOutputActive() {
    return selection == null || selection.getCurrent() == outputSelection;
  }

  public LabeledChange getSelectedChange() {
    if (!isOutputActive()) {
      return null;
    }
    return StatusTreeRoot.selectedChange(tree.getComponent().getTree());
  }

  /**
   * includeCompound passes through to StatusTreeRoot.selectedChanges; an inactive output gives an
   * immutable empty list.
   */
  public List getSelectedChanges(boolean includeCompound) {
    if (!isOutputActive()) {
      return Collections.<LabeledChange>emptyList();
    }
    return StatusTreeRoot.selectedChanges(tree.getComponent().getTree(), includeCompound);
  }

  public DirectoryEntry getSelectedFileEntry() {
    if (!isOutputActive()) {
      return null;
    }
    return StatusTreeRoot.selectedRoot(tree.getComponent().getTree());
  }

  public OperationListener getSelectedPresenter() {
    if (!isOutputActive()) {
      return null;
    }
    return StatusTreeRoot.selectedRepository(tree.getComponent().getTree());
  }

  /**
   * An action on the selected change runs only while one is selected.
   */
  public void validateSelection() {
    Preconditions.checkNotNull(getSelectedChange());
  }

  public LogSettingsContext getLogSource() {
    return logSource;
  }

  public WorkingCopyContext2 getSourceView() {
    // The settings of getLogSource, as the compare windows ask for them.
    return logSource.getCompareContext();
  }

  public ClientContext getContext() {
    return context;
  }

  public TaskRunner getActionQueue() {
    return actionQueue;
  }

  public LayoutProvider getSettings() {
    return settings;
  }

  public CommandExecutor getFileProvider() {
    return fileProvider;
  }

  public DockKey getOutputSelection() {
    return outputSelection;
  }

  public Validatable getPreferences() {
    return preferences;
  }
}
