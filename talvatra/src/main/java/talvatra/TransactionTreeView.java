/*
 * Drives a Swing tree that shows revisions grouped per selected target, with a root row that acts
 * as a header for status text or a selection summary. update replaces the cached revisions per
 * target, drops targets the entry source no longer offers, feeds the status source and queues a
 * rebuild. rebuildTree runs on the event thread: it picks a renderer from the display settings,
 * regroups the revisions, refreshes the header and rebuilds the tree model. Filter text, refresh
 * state and the empty flag feed buildTitle, and the root row is hidden when no title applies.
 */
package talvatra;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shared UI logic for showing a filtered log of revisions.
 */
public final class TransactionTreeView {
  /**
   * Revisions and root location per selected target; update fills it, and the tree and header are
   * built from it.
   */
  private final EntryCache selection = new EntryCache();

  private final EditableTextNode filterModel;
  private final TextTreeModel treeModel;
  private final TransactionLayouts nodeFactory;

  private final BrowserTree tree;

  private final ModelProvider preferences;
  private final FormatterProvider appSettings;
  private final TransactionSource repository;
  private final Finishable configHandler;
  private final EntrySetProvider source;
  private final StatusSource sink;
  private final LayoutStore context;
  /**
   * Runs rebuildTree when a refresh is not forced, created with a delay value of 100.
   */
  final UpdateScheduler updateScheduler;
  private final DateFormatProvider rendererContext;
  private final ListenerList listeners;
  private boolean showEmpty;
  private String filterText;
  private boolean refreshing;
  private String refreshMessage;

  public TransactionTreeView(EntrySetProvider source, TransactionLayouts nodeFactory, StatusSource sink,
      ModelProvider preferences, FormatterProvider appSettings, TransactionSource repository,
      Finishable configHandler, LayoutStore context, DateFormatProvider rendererContext, StatusBar statusBar) {
    // Must be called on the event thread because it creates and configures Swing components.
    EdtChecks.assertEdt();

    this.source = source;
    this.sink = sink;
    this.context = context;

    this.preferences = Preconditions.checkNotNull(preferences);
    this.appSettings = Preconditions.checkNotNull(appSettings);
    this.repository = Preconditions.checkNotNull(repository);
    this.configHandler = configHandler;
    this.rendererContext = rendererContext;
    listeners = new ListenerList();

    filterModel = new EditableTextNode();
    treeModel = new TextTreeModel(filterModel);

    // Edits to the filter node are reported to the tree model.
    filterModel.setListener(treeModel);

    this.nodeFactory = nodeFactory;

    tree = createTree();
    // Starts disabled until a caller enables it through setTreeEnabled.
    tree.setEnabled(false);
    tree.applyDefaults();
    tree.setLargeModel(true);

    updateScheduler = new TreeUpdateScheduler(this, 100, false);

    HyperlinkSupport.install(tree, new HyperlinkHandler(this, configHandler, repository), statusBar);

    final SettingsListener settingsListener = new SettingsListener(this);
    // The settings listener stays registered only while the tree sits in a displayed hierarchy.
    tree.addAncestorListener(new AncestorRegistrar(this, settingsListener));
  }

  public BrowserTree getTree() {
    EdtChecks.assertEdt();

    return tree;
  }

  public void setTreeEnabled(boolean enabled) {
    tree.setEnabled(enabled);
  }

  public void setFilter(String filterString) {
    synchronized (this) {
      filterText = filterString;
    }

    // The header is redrawn later on the event thread because updateHeader asserts that thread.
    EdtChecks.runLaterOnEdt(new FilterRefreshTask(this));
  }

  public void setShowEmpty(boolean showEmpty) {
    synchronized (this) {
      this.showEmpty = showEmpty;
    }

    // Unlike setFilter, this redraws directly, so the caller must be on the event thread.
    updateHeader();
  }

  /**
   * Keeps only the selected rows that are revision nodes and skips every other node type.
   */
  public synchronized List getSelectedRevisionNodes() {
    List paths = PathUtil.getSelectedNodes(tree);

    List nodes = new ArrayList();
    for (Iterator iterator = paths.iterator(); iterator.hasNext();) {
      Object revisionNode = iterator.next();

      if (revisionNode instanceof RevisionTreeNode) {
        nodes.add((RevisionTreeNode) revisionNode);
      }
    }
    return nodes;
  }

  public synchronized List getSelectedItemNodes() {
    List paths = PathUtil.getSelectedNodes(tree);

    List nodes = new ArrayList();
    for (Iterator iterator = paths.iterator(); iterator.hasNext();) {
      Object revisionNode = iterator.next();

      if (revisionNode instanceof NodeWrapper) {
        nodes.add((NodeWrapper) revisionNode);
      }
    }
    return nodes;
  }

  public synchronized List getSelectedRoots() {
    return selection.getAllEntries();
  }

  /**
   * True when any selected row is a revision node or an item wrapper; other selected rows don't
   * count.
   */
  public boolean hasSelection() {
    for (Iterator iterator = PathUtil.getSelectedNodes(tree).iterator(); iterator.hasNext();) {
      Object paths = iterator.next();
      if (paths instanceof NodeWrapper || paths instanceof RevisionTreeNode) {
        return true;
      }
    }

    return false;
  }

  public void setRefreshing(boolean refreshing, String refreshMessage) {
    this.refreshing = refreshing;
    this.refreshMessage = refreshMessage;
    if (!refreshing) {
      // Ending a refresh also clears showEmpty, so the initializing label no longer shows.
      showEmpty = false;
    }

    EdtChecks.runLaterOnEdt(new RefreshStateTask(this));
  }

  public synchronized void clearSelection() {
    for (Iterator iterator = new ArrayList(selection.keys()).iterator(); iterator.hasNext();) {
      RevisionTarget target = (RevisionTarget) iterator.next();
      selection.remove(target);
    }
  }

  public synchronized void update(Map targets, Map roots) {
    Preconditions.checkNotNull(targets);
    Preconditions.checkNotNull(roots);

    Set available = source.getEntrySet();

    // Targets the entry source no longer offers are dropped first, so their revisions disappear
    // even when the new map omits them.
    for (Iterator iterator = new ArrayList(selection.keys()).iterator(); iterator.hasNext();) {
      RevisionTarget target = (RevisionTarget) iterator.next();
      if (!available.contains(target)) {
        selection.remove(target);
      }
    }

    if (targets != null) {
      for (Iterator iterator = targets.keySet().iterator(); iterator.hasNext();) {
        RevisionTarget target = (RevisionTarget) iterator.next();
        List revisions = (List) targets.get(target);

        RepositoryLocation root = (RepositoryLocation) roots.get(target);
        // Each target in targets needs an entry in roots.
        Preconditions.checkNotNull(root);

        selection.put(target, revisions, root, context);
      }
    }

    // New data means the initializing label is no longer wanted.
    showEmpty = false;

    List all = selection.getAllEntries();
    // The status source receives an empty list rather than null.
    sink.refresh(all != null ? all : Collections.emptyList());

    // Forced, so the rebuild is queued on the event thread at once and bypasses the delayed
    // scheduler.
    refresh(true);
  }

  public synchronized long getRevisionCount(RevisionTarget target) {
    return selection.getLatestRevision(target);
  }

  public synchronized RepositoryLocation getRoot(RevisionTarget target) {
    return selection.getInfo(target);
  }

  public synchronized void refresh(boolean forceImmediate) {
    if (forceImmediate) {
      SwingUtilities.invokeLater(new ImmediateRefreshTask(this));
    } else {
      updateScheduler.scheduleUpdate();
    }
  }

  public synchronized JScrollPane createScrollPane() {
    return PopupScrollPane.create(tree, new Dimension(100, 80));
  }

  public void addListener(ValueListener listener) {
    listeners.addListener(listener);
  }

  final void rebuildTree() {
    EdtChecks.assertEdt();

    MessageFormatter formatter = appSettings.getFormatter();
    // Uses a default formatter when the settings provide none.
    if (formatter == null) {
      formatter = new DefaultFormatter();
    }
    final TransactionDisplaySettings displaySettings = preferences.getDelegate();
    final boolean multiHost = selection.hasMultipleLocations();
    final boolean displayTime = displaySettings != null && displaySettings.isDisplayTime();
    // Branch info shows only when the setting is on and the cache has branch data.
    final boolean displayBranchInfo = displaySettings != null && displaySettings.isDisplayTrunkBranchTag()
        && selection.hasBranchData();
    final boolean displayAuthor = displaySettings != null && displaySettings.isDisplayAuthor();
    final boolean displayFileCount = displaySettings != null && displaySettings.isDisplayFileCount();
    final boolean aligned = displaySettings != null && displaySettings.isAlignedLayout();

    List roots = selection.getAllEntries();
    // The aligned layout uses a table-style renderer that also receives the root list.
    if (aligned) {
      tree.setCellRenderer(new EntryTableModel(sink, formatter, multiHost, displayTime, displayBranchInfo,
          displayAuthor, displayFileCount, roots != null ? roots : Collections.emptyList(), rendererContext,
          PreferenceStore.INSTANCE));
    } else {
      tree.setCellRenderer(new EntryRenderer(sink, formatter, multiHost, displayTime, displayBranchInfo, displayAuthor,
          displayFileCount, rendererContext, PreferenceStore.INSTANCE));
    }

    // Without entries or display settings nothing is grouped, and a null folder makes buildTitle
    // choose status text over a summary.
    HistoryFolder historyFolder = roots != null && displaySettings != null ? nodeFactory.groupRevisions(roots,
        rendererContext.getDateFormat()) : null;
    filterModel.setHistoryFolder(historyFolder);

    // The header text is set on the filter node before the tree is built from it.
    updateHeader();

    final EntryTreeOperations mergeOperations = new EntryTreeOperations();
    final TreeBuilder builder = TreeBuilder.create(treeModel, mergeOperations, TreeOptions.DEFAULT);
    builder.build(filterModel, true, null);

    // Listeners are notified after each rebuild, with this view as the value.
    listeners.fire(this);
  }

  final void updateHeader() {
    EdtChecks.assertEdt();

    filterModel.setOverrideText(filterText);

    String title = buildTitle(filterModel.getHistoryFolder());
    if (title != null) {
      filterModel.setText(title);
      // The root row serves as the header: it is shown when there is a title and hidden when there
      // is none.
      if (!tree.isRootVisible()) {
        tree.setRootVisible(true);
      }
    } else {
      filterModel.setText("");
      if (tree.isRootVisible()) {
        tree.setRootVisible(false);
      }
    }

  }

  private BrowserTree createTree() {
    final BrowserTree result = new BrowserTree(treeModel);
    result.configure();
    result.setRootVisible(false);
    result.setShowsRootHandles(false);

    final PathFilterModel pathFilter = new PathFilterModel(this, result);
    TreeRowFinder.install(result, pathFilter);

    return result;
  }

  /**
   * Checked in order. While showEmpty holds and nothing is grouped, it returns the filter text or
   * the initializing label. While refreshing, it returns the refresh message, or the refreshing
   * text when nothing is grouped. If nothing is grouped after that, it returns the index hint when
   * the repository has a selection, the configure hint when the config handler is finished, or
   * else null. When revisions are grouped, it returns the selection summary.
   */
  private String buildTitle(HistoryFolder filteredRevisions) {
    if (showEmpty && filteredRevisions == null) {
      if (filterText != null) {
        return filterText;
      }
      return TransactionStrings.getInitializingLabel();
    } else if (refreshing) {
      if (refreshMessage != null) {
        return refreshMessage;
      }

      if (filteredRevisions == null) {
        return Messages2.get("Refreshing");
      }
    }

    if (repository.hasSelection() && filteredRevisions == null) {
      // HyperlinkHandler catches this index link and starts a manual update.
      return TransactionStrings.getNoCacheMessage("talvatra://index");
    } else if (configHandler != null && configHandler.isFinished() && filteredRevisions == null) {
      return TransactionStrings.getNoUrlsMessage("talvatra://configure");
    } else if (filteredRevisions == null) {
      return null;
    }

    return buildSummary(selection, repository);
  }

  /**
   * E.g. two targets with paths /a and /b holding 3 and 5 revisions give "/a (3 revisions), /b (5
   * revisions)". A single target shows its URL's display name instead.
   */
  private static String buildSummary(EntryCache selection, TransactionSource repository) {
    List selectedPaths = new ArrayList(selection.keys());
    // Targets under the repository's selected locations are listed first, and the rest are ordered
    // by path.
    Collections.sort(selectedPaths, new PreferredPathComparator(repository.getSelectedRevisions()));

    StringBuilder summary = new StringBuilder();
    for (Iterator iterator = selectedPaths.iterator(); iterator.hasNext();) {
      RevisionTarget url = (RevisionTarget) iterator.next();

      List revisions = selection.getEntries(url);
      if (revisions == null) {
        continue;
      }

      if (url.getPath() != null && selectedPaths.size() > 1) {
        summary.append(url.getPath());
      } else {
        summary.append(url.getUrl().getDisplayName());
      }

      summary.append(" (");
      summary.append(revisions.size());
      summary.append(" revisions)");

      if (iterator.hasNext()) {
        summary.append(", ");
      }
    }

    return summary.toString();
  }
}
