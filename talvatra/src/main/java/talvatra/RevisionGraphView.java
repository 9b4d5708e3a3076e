/*
 * Opens a window over one revision graph. open builds a RevisionGraphController from the batch,
 * the action context and the cached layout, then passes a new view to showWindow. The view
 * registers as the controller's items handler and mirrors the canvas selection into selectedNodes,
 * which getEntries offers on one side only. refreshView builds the RevisionGraphPanel, its menus
 * and the change listener; onClose removes the listener and unregisters the panel. Entry content
 * is HTML produced by the controller's tooltip builder.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

/**
 * Window showing one revision graph. It tracks the selected entries and provides them as either
 * the source side or the target side, depending on targetMode.
 */
final class RevisionGraphView extends LogPanelBase implements ItemsHandler, ChangeListener2 {
  /**
   * Holds the values of the selected TreeBranch nodes. Each selection event clears it and then
   * refills it.
   */
  private final List selectedNodes = new ArrayList();

  final RevisionGraphController controller;
  private final LogActionContext actionContext;
  private final LogBatch revisionSource;
  private final boolean targetMode;
  private final MessageFormatter renderer;
  /**
   * Null until refreshView runs. createMenuBar, createToolBar, getRevisionUrl and onClose all
   * dereference it, so they rely on refreshView having run first.
   */
  private RevisionGraphPanel contentPanel;

  /**
   * The branch/tag resolver is null when there is no revision cache or no layout for the location.
   * It is passed on as null.
   */
  public static void open(final boolean targetMode,
                          @NotNull final LogBatch source,
                          @NotNull final RepositoryLocation url,
                          @NotNull final RevisionGraphNode model,
                          @NotNull final LogActionContext context,
                          @NotNull final ViewSettings host,
                          final RepoPath path) {
    final LayoutStore layoutStore = context.getRevisionCache();
    final TagBranchLayout layout = layoutStore != null ? layoutStore.findLayout(source.getFixedLocation().getLocation(), true) : null;
    final BranchTagResolver resolver = layout != null ? layout.getResolver() : null;
    final RevisionGraphSettings2 colorSettings = context.getContext().getGraphColorSettings();
    final RevisionGraphSettings graphSettings = context.getContext().getGraphSettings();
    // The source's fixed location is the context node that the controller tries to preselect, and
    // url becomes the controller's base URL.
    final RevisionGraphController controller = new RevisionGraphController(
        model,
        resolver,
        source.getRootUrl(),
        source.getFixedLocation(),
        url,
        context.getContext().getFormats().getDateTimeFormat(),
        colorSettings,
        graphSettings
    );

    showWindow(
        new RevisionGraphView(
            targetMode,
            controller,
            source,
            context,
            host,
            path
        ),
        host,
        context.getSession()
    );
  }

  private RevisionGraphView(final boolean targetMode,
                            @NotNull final RevisionGraphController controller,
                            @NotNull final LogBatch revisionSource,
                            @NotNull final LogActionContext context,
                            @NotNull final ViewSettings host,
                            final RepoPath path) {
    super(revisionSource, controller, context, host, path);

    Preconditions.checkNotNull(controller);
    Preconditions.checkNotNull(revisionSource);
    this.targetMode = targetMode;
    this.controller = controller;
    this.revisionSource = revisionSource;
    this.actionContext = context;
    this.renderer = context.getFormatter();
    // The view is registered before the seeding below, so every later canvas selection reaches
    // onItemsSelected.
    controller.addGraphListener(this);
    // Seeds the selection from the controller, which may already have selected the context node.
    addMergeSources(controller.getSelectedNodes());
  }

  @Override
  public JMenuBar createMenuBar() {
    // Valid only after setupWindow has created contentPanel.
    return contentPanel.getMenuBar(getWindow());
  }

  @Override
  public JComponent createToolBar() {
    return contentPanel.createToolbar();
  }

  public RepositoryLocation getRevisionUrl(EntryOrigin revision) {
    // The result depends only on whether the panel has a path tree: the source's fixed location if
    // it does, the repository root otherwise.
    if (contentPanel.hasPathTree()) {
      return revisionSource.getFixedLocation().getLocation();
    }
    return revisionSource.getRootUrl();
  }

  /**
   * Example: in targetMode, getEntries(true, false) returns the selection and getEntries(false,
   * true) returns an empty list; outside targetMode it is the other way round. getEntries(true,
   * true) returns the selection in either mode.
   */
  @Override
  public List getEntries(final boolean sourceSide, final boolean targetSide) {
    // Selected entries are offered only on one side: the source side in targetMode, the target
    // side otherwise.
    if (sourceSide && targetMode || targetSide && !targetMode) {
      return selectedNodes != null ? selectedNodes : Collections.emptyList();
    }
    return Collections.emptyList();
  }

  /**
   * Replaces the selection rather than adding to it. Non-branch nodes in the list are dropped.
   */
  public void onItemsSelected(final List list, final TreeNode2 node) {
    selectedNodes.clear();
    addMergeSources(list);
  }

  @Override
  public boolean hasFileSelection() {
    return targetMode;
  }

  /**
   * Change notifications only repaint; the graph is not rebuilt.
   */
  public void onChange() {
    controller.repaintGraph();
  }

  @Override
  protected EntrySelectionListener createSelectionHandler(final JEditorPane pane) {
    return new RevisionGraphPaneUpdater(this, pane);
  }

  protected String formatEntry(@NotNull EntryOrigin origin) {
    // The graph node's message is escaped to HTML, formatted together with the entry's path, and
    // then wrapped with the merge sections by the controller.
    final String basePath = TextFormat.toHtml(origin.getGraph().getMessage(), false);
    final String message = renderer.format(origin.getPath(), basePath, true);
    return controller.buildRevisionTooltip(origin, message);
  }

  @Override
  protected void refreshView() {
    final Alignment window = getWindow();
    window.setTitle(GraphStrings.getWindowTitle(actionContext.getLogSource().getDisplayName(revisionSource.getFixedLocation().getLocation())));
    // The panel must exist before the popup menu, the log menus and register are set up below.
    // super.refreshView runs after all of them, and the graph is revalidated last.
    contentPanel = new RevisionGraphPanel(
        targetMode,
        getLogPanel(),
        actionContext,
        controller,
        this,
        actionContext.getContext().getWindowSettings(),
        window,
        getFrame(),
        getContext()
    );
    controller.populatePopupMenu(contentPanel.createPopupMenu());
    getModel().installMenus(contentPanel.createLogDirectoryMenu(), contentPanel.createLogFilesMenu());
    HierarchyToggleAction.apply(this, actionContext.getContext().getViewSettings());
    contentPanel.register();
    // Paired with the removeListener call in onClose.
    actionContext.getContext().getChangeNotifier().addListener(this);
    super.refreshView();
    controller.revalidateGraph();
  }

  @Override
  protected void onClose() {
    // Removes the listener added in setupWindow, before the panel is disposed.
    actionContext.getContext().getChangeNotifier().removeListener(this);
    contentPanel.unregister();
    super.onClose();
  }

  /**
   * Only TreeBranch values are kept. The log panel is refreshed after every change.
   */
  private void addMergeSources(final List list) {
    for (final Object o : list) {
      final TreeNode2 node = (TreeNode2) o;
      if (node instanceof TreeBranch) {
        selectedNodes.add(((TreeBranch) node).getValue());
      }
    }

    // Runs even when nothing was added, for example for an empty list, so the log panel always
    // matches the cleared selection.
    getLogPanel().updateSelection();
  }

  @Override
  protected String getEntryContent(final LogEntry entry) {
    // Entries that are not EntryOrigin make this cast throw ClassCastException.
    return formatEntry((EntryOrigin) entry);
  }

  @Override
  public RepositoryLocation getEntryRevision(final LogEntry entry) {
    return getRevisionUrl((EntryOrigin) entry);
  }
}
