/*
 * Builds and runs the apply-patch preview window. open fills the changedFiles set with every node
 * of the patched tree. That same set backs the table's selection column and, through
 * ApplyPatchPanel, the apply action, so the user's toggles decide what is applied. The file and
 * directory browser is built in the constructor. The panel holding menus, toolbars and actions is
 * rebuilt on each refreshView, and it must exist before createBody, createMenuBar or createToolBar
 * run. An extra pane listing unpatchable files is shown only when that list is non-empty.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;

final class ApplyPatchFrame extends AbstractBackgroundPanel {
  private final FileSelectionPanel fileSelection;
  private final FilteredColumnModel unpatchableFilter;
  private final WcTargetContext environment;
  final BrowserViews patchTable;
  private final Set changedFiles;
  private final String title;
  ApplyPatchPanel panel;

  public static void open(DirectoryNode2 repo, File file, List unpatchable, RepoPath location, WcTargetContext environment) {
    Preconditions.check(environment.getContext().isReady());
    // The frame's third argument is true only when unpatchable entries exist. It decides whether
    // the unpatchable-files filter and pane are created.
    ApplyPatchFrame frame = new ApplyPatchFrame(file, location, unpatchable.size() > 0, environment);
    // The set was already handed to the table's selection model in the constructor, so filling it
    // here puts every node of the tree into that shared set.
    frame.changedFiles.addAll(TreeUtils.collectAll(repo));
    // The preview opens at the patched directory, so the table lists its files.
    frame.patchTable.setRoot(repo, repo);
    if (unpatchable.size() > 0) {
      frame.unpatchableFilter.setRows(unpatchable);
    }
    DocumentWindow.open(frame, environment.getUiSettings().getDebugLog().getPlacement(), environment.getPlacement());
  }

  private ApplyPatchFrame(File file, RepoPath root, boolean isVersioned, WcTargetContext environment) {
    super(environment.getWindowOwner(), false, null);
    this.environment = environment;
    // This is null when there are no unpatchable entries; createBody checks it to skip the extra
    // pane.
    this.unpatchableFilter = isVersioned ? createFilters() : null;
    changedFiles = new HashSet();
    patchTable = createPatchTable(root.getFile().getAbsolutePath(), changedFiles);
    patchTable.setSession(environment.getSession());
    title = ApplyPatchStrings.getPreviewTitle(file.getAbsolutePath());
    fileSelection = new FileSelectionPanel(patchTable);
    // Double-clicks go to ApplyPatchActionForwarder, which reads patchTable and panel from this
    // frame.
    DoubleClickAdapter.install(patchTable.getTable(), new ApplyPatchActionForwarder(this));
  }

  @Override
  protected JComponent createBody() {
    TableGridGroup group = new TableGridGroup();
    SimpleInternalFrame dirs = new SimpleInternalFrame(LogText.getDirectories(), null, patchTable.getDirectoriesComponent(), group);
    // This uses panel, so refreshView must have created it before the body is built, or this line
    // throws a NullPointerException.
    SimpleInternalFrame files = new SimpleInternalFrame(LogText.getFiles(), panel.createFileToolBar(), patchTable.getFilesComponent(), group);
    JSplitPane panes = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, dirs, files);
    // With weight 0, the split gives all extra width to the files pane on the right.
    panes.setResizeWeight(0.0D);
    if (unpatchableFilter == null) return panes;

    FileTable table = FileTable.of(unpatchableFilter);
    table.setColumnVisible(0, false);
    ChangeDetailPanel detail = ChangeDetailPanel.create(table);
    SimpleInternalFrame unpatchableFrame = new SimpleInternalFrame("Unpatchable files", null, detail, group);
    // Unpatchable files sit above the browser, and weight 0 again sends extra height to the lower
    // pane.
    JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, unpatchableFrame, panes);
    splitPane.setResizeWeight(0.0D);
    return splitPane;
  }

  @Override
  protected void setBusy(boolean busy) {
  }

  @Override
  public JMenuBar createMenuBar() {
    return panel.createMenuBar(getWindow());
  }

  @Override
  public JComponent createToolBar() {
    return panel.createToolBar();
  }

  @Override
  protected void refreshView() {
    Alignment window = getWindow();
    window.setTitle(title);
    // A new panel is created on every refresh with the current window and context. The previous
    // one is disposed first, and onClose disposes the latest one.
    if (panel != null) {
      panel.dispose();
    }
    panel = new ApplyPatchPanel(changedFiles, fileSelection, patchTable, window, environment, getContext());
    panel.initialize();
    super.refreshView();
  }

  @Override
  protected void onClose() {
    panel.dispose();
    super.onClose();
  }

  @Override
  protected void setContext(ValueSource context) {
    // A non-null context is wrapped by the file selection panel before the base class stores it;
    // null passes through unchanged.
    super.setContext(context != null ? fileSelection.wrap(context) : null);
  }

  private static FilteredColumnModel createFilters() {
    List advancedFilters = new ArrayList();
    advancedFilters.add(new PatchIssuePathRenderer());
    advancedFilters.add(new PatchIssueMessageRenderer());
    return FilteredColumnModel.create(advancedFilters, true);
  }

  private static BrowserViews createPatchTable(String patchFileName, Set changedFiles) {
    TreeTableBundle ttb = TreeTableFactory.createBundle();
    PreferencesAdapter preferences = new PreferencesAdapter(new ColumnModel(), new TreeNodeChildren());
    // This model is backed by changedFiles, the same set the apply action later reads.
    SelectedItemsTableModel selected = new SelectedItemsTableModel(changedFiles);
    List filters = new ArrayList();
    filters.add(selected);
    filters.add(new ActionComparator());
    filters.add(new ContentStatusComparator());
    filters.add(new PropertyStatusComparator());
    filters.add(ttb.getFilters());
    BrowserViews patchTable = new BrowserViews(filters, new TreeNodeRenderer2(patchFileName), ttb.getTreeSettings(), preferences, new ColumnModel(), new ColumnModel());
    selected.installToggleAction(patchTable.getTable());
    // The root is the directory the patch applies to, named by the renderer.
    patchTable.getTree().setRootVisible(true);
    return patchTable;
  }
}
