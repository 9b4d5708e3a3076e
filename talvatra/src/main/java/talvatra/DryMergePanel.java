/*
 * Dry-merge preview window that shows a merge plan's changes to the working copy in a tree and a
 * file table. open converts the plan's operations into MergeRow records and builds the panel. It
 * then writes each row's expected outcome as candidates onto MergeEntry nodes under the working
 * copy tree and opens the document window. The constructor builds the view model, and refreshView
 * later builds the actions and panes that createBody, createMenuBar and createToolBar use. The
 * unresolved-sources pane and two extra table columns appear only when the plan has entries.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;

final class DryMergePanel extends AbstractBackgroundPanel {

  private final MergePreviewPanel unresolvedPanel;
  private final FileSelectionPanel contextController;
  private final MergeContext context;
  private final RepoInfo mergeInfo;
  private final WcTargetContext mergeTarget;

  final BrowserViews viewModel;
  private final String title;

  private ViewPane topPanel;
  private ViewPane bottomPanel;
  private ViewPane conflictsPanel;

  /**
   * Assigned by refreshView. The menu bar, toolbar, onClose and SelectionAction all read it.
   */
  DryMergeActions menus;

  public static void open(DirectoryNode2 workingCopy, MergePlan merge, String title, WcTargetContext repositorySnapper, boolean log) {
    // The repository URL must be present, and a plan with entries also needs a view model for the
    // unresolved pane.
    Preconditions.check(repositorySnapper.getLocation().getRepositoryUrl());
    Preconditions.check(merge.getEntries().isEmpty() || repositorySnapper.getViewModel() != null);
    List actions = wrapItems(merge.getEntries());
    DryMergePanel panel = new DryMergePanel(merge.getSourceSpec(), title, actions, merge.getMergeContext(), merge.getRepoInfo(), repositorySnapper, log);
    // Candidates are added before the tree root is set and before the tracker refreshes, so both
    // see the complete expected state.
    applyMergeResults(workingCopy, actions, merge.getRepoInfo(), repositorySnapper.getRoot().getRepositoryPath());
    // The preview opens at the merge target: its node is selected, so the table lists its files.
    panel.viewModel.setRoot(workingCopy, workingCopy);
    new MergeItemTracker(workingCopy, actions, panel.viewModel).refresh();
    DocumentWindow.open(panel, repositorySnapper.getSettings().getWindowBounds().getDryMerge(), repositorySnapper.getLaunchContext());
  }

  /**
   * Only the view model, the selection wrapper and the double-click action are built here; panes
   * and actions wait for refreshView. With no entries, the unresolved panel stays null and the
   * tree model leaves out the conflict columns.
   */
  private DryMergePanel(MergeContext context, String title, List entries, MergeRelations relations, RepoInfo relation, WcTargetContext snapshot, boolean log) {
    super(snapshot.getFrame(), false, null);
    this.context = context;
    this.mergeInfo = relation;
    this.mergeTarget = snapshot;
    this.unresolvedPanel = entries.size() > 0
      ? new MergePreviewPanel(entries, relations, relation, snapshot.getRepositoryLayout(), snapshot.getRepositoryInfo(), snapshot.getViewModel(), log) : null;
    this.viewModel = createTreeModel(snapshot.getWorkingCopy().getFile().getAbsolutePath(),
      snapshot.getRepositoryLayout(), snapshot.getRoot().getRepositoryPath(), entries.size() > 0);
    this.viewModel.setHandler(snapshot.getPathFilter());
    this.title = MergeTexts.title(title);
    this.contextController = new FileSelectionPanel(viewModel);
    DoubleClickAdapter.install(viewModel.getTable(), new SelectionAction(this));
  }

  @Override
  protected JComponent createBody() {
    // The panes come from refreshView, which must have run first. A resize weight of 0 gives all
    // extra width to the right component and, in the vertical split, all extra height to the lower
    // one.
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.topPanel, this.bottomPanel);
    splitPane.setResizeWeight(0);
    if (conflictsPanel == null) {
      return splitPane;
    }
    else {
      JSplitPane vertical = new JSplitPane(JSplitPane.VERTICAL_SPLIT, conflictsPanel, splitPane);
      vertical.setResizeWeight(0);
      return vertical;
    }
  }

  @Override
  protected void setBusy(boolean isBusy) {
  }

  @Override
  public JMenuBar createMenuBar() {
    return menus.menuBarFor(getWindow());
  }

  @Override
  public JComponent createToolBar() {
    return menus.createToolBar();
  }

  /**
   * The actions must exist before the file pane, which embeds their file toolbar. The shared grid
   * and event objects link the panes, and super.refreshView runs last, after all panes and actions
   * are in place.
   */
  @Override
  protected void refreshView() {
    getWindow().setTitle(title);
    // A new actions object is created on every refresh, and getContext supplies its value source.
    menus = new DryMergeActions(context, unresolvedPanel, contextController, viewModel, this, mergeTarget, mergeInfo, getContext());
    menus.initialize();
    TableGridGroup grid = new TableGridGroup();
    Events events = new Events();
    topPanel = Trees.createTopPanel(viewModel, grid, null, events);
    bottomPanel = Trees.createBottomPanel(viewModel, grid, menus.createFileToolBar(), events);
    // The unresolved pane exists only when the panel has unresolved entries. createBody then
    // stacks it above the split.
    conflictsPanel = unresolvedPanel != null ? ViewPane.create(MergeTexts.unresolvedTitle(), null, unresolvedPanel.createPanel(),
      Collections.singleton(unresolvedPanel.getComponent()), Collections.emptySet(), grid, "unresolved-sources", events) : null;
    DryMergeAction graph = menus.getRevisionGraph();
    if (graph != null) {
      graph.init(viewModel, topPanel, bottomPanel, unresolvedPanel, conflictsPanel, events);
    }
    super.refreshView();
  }

  @Override
  protected void onClose() {
    // The actions are disposed before the base class finishes closing.
    menus.dispose();
    super.onClose();
  }

  @Override
  protected void setContext(ValueSource context) {
    // A non-null context is wrapped by the file selection panel, and null passes through
    // unchanged.
    super.setContext(context != null ? contextController.wrap(context) : null);
  }

  /**
   * Column order is icon, action, content status and property status. Then come a relative path
   * column when there are conflicts, the tree's default column, and a node name column when there
   * are conflicts. Column 0, the icon column, is then hidden.
   */
  private static BrowserViews createTreeModel(String root, LabelProvider2 repositoryLayout, RepositoryPath baseUrl, boolean conflicts) {
    TreeTableBundle treeBundle = TreeTableFactory.create();
    PreferencesAdapter preferences = new PreferencesAdapter(new ColumnModel(), new TreeNodeChildren());
    List columns = new ArrayList();
    columns.add(new EntryIconProvider());
    columns.add(new ActionComparator());
    columns.add(new ContentStatusComparator());
    columns.add(new PropertyStatusComparator());
    if (conflicts) {
      columns.add(new RelativePathComparator(baseUrl));
    }
    columns.add(treeBundle.getDefaultColumn());
    if (conflicts) {
      columns.add(new NodeNameComparator(repositoryLayout));
    }
    FilteredChangeProvider selectionProvider = new FilteredChangeProvider(treeBundle);
    BrowserViews model = new BrowserViews(columns, new TreeNodeRenderer2(root), selectionProvider, preferences, new ColumnModel(), new ColumnModel());
    model.getTable().setColumnVisible(0, false);
    // The root is the merge target itself, which the renderer labels and whose files the table lists.
    model.getTree().setRootVisible(true);
    return model;
  }

  /**
   * For each row, the base path gets one candidate whose action comes from the merge option. The
   * target base path gets two ADDED candidates: one under the copy-from label with the source
   * location, and one under the target label with the old copy-from location when it is known.
   * Each entry touched is linked back to its row through addItemState.
   */
  private static void applyMergeResults(DirectoryNode2 item, List rows, RepoInfo source, RepositoryPath target) {
    for (Iterator iter = rows.iterator(); iter.hasNext();) {
      MergeRow row = (MergeRow) iter.next();
      RepositoryPath basePath = row.getBasePath() != null ? RepositoryPath.resolve(target, row.getBasePath()) : null;
      RepositoryPath sourcePath = row.getTargetBasePath() != null ? RepositoryPath.resolve(target, row.getTargetBasePath()) : null;
      PathRevision3 details = row.getSourcePath();
      if (basePath != null) {
        MergeEntry current = MergeEntry.findOrCreate(item, basePath, true);
        NodeAction2 action = toEventAction(row.getMergeOption());
        current.addCandidate(new Candidate(row.getSourceLabel(), null, action, null, null, details, null, toIndex(action)));
        row.addItemState(current);
      }
      if (sourcePath != null) {
        MergeEntry current = MergeEntry.findOrCreate(item, sourcePath, true);
        RepositoryLocation sourceLocation = source.getRoot().locate(row.getSourcePath().getPath());
        current.addCandidate(new Candidate(row.getCopyFromLabel(), null, NodeAction2.ADDED, null, null, details, sourceLocation, toIndex(NodeAction2.ADDED)));
        RepositoryPath sourceOld = row.getCopyFromPath();
        RepositoryLocation sourceOldEntry = sourceOld != null ? source.getLocation().locate(sourceOld) : null;
        current.addCandidate(new Candidate(row.getTargetLabel(), null, NodeAction2.ADDED, null, null, details, sourceOldEntry, toIndex(NodeAction2.ADDED)));
        row.addItemState(current);
        // For a copy, the copy-from path also gets two REMOVED candidates at one revision earlier.
        // For a source at revision 120, the removals are recorded at 119. A copy-from path is
        // required here.
        if (row.isCopyRelated()) {
          Preconditions.check(sourceOld);
          current = MergeEntry.findOrCreate(item, RepositoryPath.resolve(target, sourceOld), true);
          current.addCandidate(new Candidate(row.getCopyFromLabel(), null, NodeAction2.REMOVED, null, null, new PathRevision3(sourceOld, details.getRevision() - 1L), null, toIndex(NodeAction2.REMOVED)));
          current.addCandidate(new Candidate(row.getTargetLabel(), null, NodeAction2.REMOVED, null, null, new PathRevision3(sourceOld, details.getRevision() - 1L), null, toIndex(NodeAction2.REMOVED)));
          row.addItemState(current);
        }
      }
      // The entry at the source path is only looked up, never created, and it is linked to the row
      // only when it exists.
      MergeEntry current = MergeEntry.findOrCreate(item, details.getPath(), false);
      if (current != null) {
        row.addItemState(current);
      }
    }
  }

  /**
   * Sort index: ADDED (copy) 0, REMOVED 2, every other action 1.
   */
  private static int toIndex(NodeAction2 action) {
    return action == NodeAction2.ADDED ? 0
      : action == NodeAction2.REMOVED ? 2 : 1;
  }

  /**
   * Only MODIFY and DELETE map to an action. Any other kind, including null, throws with the
   * kind's text.
   */
  private static NodeAction2 toEventAction(ChangeKind2 mode) {
    if (mode == ChangeKind2.MODIFY) {
      return NodeAction2.MODIFIED;
    }
    if (mode == ChangeKind2.DELETE) {
      return NodeAction2.REMOVED;
    }
    throw new UnexpectedStateException(String.valueOf(mode));
  }

  /**
   * Every element must be a MergeOperationState. Each is wrapped in a MergeRow with the flag
   * false, and the order is kept.
   */
  private static List wrapItems(List operations) {
    List rows = new ArrayList();
    for (Iterator iter = operations.iterator(); iter.hasNext();) {
      rows.add(new MergeRow((MergeOperationState) iter.next(), false));
    }
    return rows;
  }

}
