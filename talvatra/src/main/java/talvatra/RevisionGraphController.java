/*
 * Controls the revision graph view. It holds the node tree, the display options loaded from and
 * saved back to settings, the graph canvas and its renderer. Options that change which nodes
 * appear (merge source and target revisions, compact layout, regex filter) rebuild the tree
 * through reloadGraph. That also drops the merge-arrow overlay, the merge info map and the caches.
 * Render-only options (messages, dates, changes) just update the renderer and re-layout. Canvas
 * selection is turned into EntryOrigin values and passed to every registered
 * EntrySelectionListener, and tooltips add merge sources and targets when an overlay is set.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.awt.Dimension;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

public final class RevisionGraphController implements Comparator, SelectionListener, ViewHost {
  /**
   * Read once when the class loads from a JVM system property; when true, tooltips also show the
   * raw merge info value.
   */
  private static final boolean SHOW_RAW_MERGEINFO = Boolean.getBoolean("talvatra.revision-graph.show-raw-mergeinfo");

  /**
   * Every listener added is kept and notified in order; nothing removes one.
   */
  private final List changeListeners = new ArrayList();
  /**
   * Final and refilled in place by setMergeInfo, so the instance given to the renderer stays the
   * one this class updates.
   */
  private final Map mergeInfoMap = new HashMap();
  private final GraphCanvas graphPanel;
  private final RevisionNodeRenderer graphModel;
  /**
   * Package-private so RevisionGraphRefresher can collect merges from the same root.
   */
  final RevisionGraphNode rootNode;
  private final BranchTagResolver repository;
  private final RepositoryLocation rootUrl;
  private final FixedRevisionLocation context;
  private final RepositoryLocation baseUrl;
  private final DateFormat dateFormat;
  private final MergeSettings3 settings;
  private final MergeInfoCaches mergeInfoCache;

  /**
   * These four drive tree building in createLoader; each setter changes one, rebuilds, then saves
   * it.
   */
  private boolean showMergeSourceRevisions;
  private boolean showMergeTargetRevisions;
  private boolean compactLayout;
  private String revisionFilter;

  /**
   * Replaced on each reloadGraph; null only before the first build.
   */
  private MergeTree currentGraph;
  /**
   * Merge-arrow overlay; null when absent or empty, and reset by reloadGraph.
   */
  private MergeArrowLayer mergeTracker;

  public RevisionGraphController(@NotNull final RevisionGraphNode rootNode,
                                 final BranchTagResolver repository,
                                 @NotNull final RepositoryLocation rootUrl,
                                 @NotNull final FixedRevisionLocation context,
                                 @NotNull final RepositoryLocation baseUrl,
                                 @NotNull final DateFormat dateFormat,
                                 @NotNull final RevisionGraphSettings2 settings,
                                 @NotNull final RevisionGraphSettings graphSettings) {
    this.rootNode = rootNode;
    this.repository = repository;
    this.rootUrl = rootUrl;
    this.context = context;
    this.baseUrl = baseUrl;
    this.dateFormat = dateFormat;
    this.graphModel = new RevisionNodeRenderer(dateFormat, mergeInfoMap, settings.getColors());
    // The renderer is passed twice to the canvas, and this controller acts as its host.
    this.graphPanel = new GraphCanvas(graphModel, graphModel, this, false);
    this.settings = graphSettings.getSettings();

    // Setting names differ from the field names: dead tags/branches holds merge sources, dead
    // revisions holds merge targets, join-same-locations holds compact layout.
    this.showMergeSourceRevisions = this.settings.getShowDeadTagsAndBranches();
    this.showMergeTargetRevisions = this.settings.getShowDeadRevisions();
    this.compactLayout = this.settings.getJoinSameLocations();
    this.revisionFilter = this.settings.getRegExBranchFilterPattern();
    this.mergeInfoCache = new MergeInfoCaches();

    // Renderer flags map to settings as changes to copy source, dates to dates, and messages to
    // tags; the public setters below keep the same pairing.
    graphModel.setShowChanges(this.settings.getShowCopySource());
    graphModel.setShowDates(this.settings.getShowDates());
    graphModel.setShowMessages(this.settings.getShowTags());

    // Builds the first graph, then selects the node for the context location if the tree has one.
    final TreeBranch selectedBranch = MergeTreeBuilder.findNodeFor(context, reloadGraph());
    if (selectedBranch != null) {
      graphPanel.selectNodes(Collections.singletonList(selectedBranch));
    }
  }

  /**
   * Appends rather than replaces; every added listener gets each selection and clear event.
   */
  public void setSelectionListener(final EntrySelectionListener listener) {
    changeListeners.add(listener);
  }

  public ViewPane createPanel(final TableGridGroup group, final Events events) {
    return ViewPane.create(
        LogText.getRevisions(),
        null,
        new LineNumberScrollPane(graphPanel),
        Collections.singleton(graphPanel),
        Collections.emptySet(),
        group,
        "graph",
        events
    );
  }

  public void refresh() {
    graphPanel.requestFocusInWindow();
  }

  public int compareRevisions(final EntryOrigin first, final EntryOrigin second) {
    // Orders two entries by the revision of their graph location; compare() below routes
    // Comparator calls here.
    return CompareUtils.compare(first.getGraph().getRevision(), second.getGraph().getRevision());
  }

  public void onSelect(final TreeNode2 node) {
    EntryOrigin origin;
    if (node instanceof TreeBranch) {
      // Only TreeBranch nodes carry an EntryOrigin; any other node, or null, is reported to
      // listeners as a null selection.
      origin = (EntryOrigin) ((TreeBranch) node).getValue();
    } else {
      origin = null;
    }
    for (final Object changeListener : changeListeners) {
      final EntrySelectionListener listener = (EntrySelectionListener) changeListener;
      listener.onEntrySelected(origin);
    }
  }

  public RevisionGraphNode getRootNode() {
    return rootNode;
  }

  public RepositoryLocation getBaseUrl() {
    return baseUrl;
  }

  public MergeTree getCurrentGraph() {
    return currentGraph;
  }

  public boolean isShowMergedRevisions() {
    return graphModel.isShowMessages();
  }

  /**
   * Render-only: updates the renderer, re-lays out the canvas and saves the flag, with no tree
   * rebuild.
   */
  public void setShowMergedRevisions(final boolean show) {
    graphModel.setShowMessages(show);
    graphPanel.updateLayout();
    settings.setShowTags(show);
  }

  public boolean isShowLabels() {
    return graphModel.isShowDates();
  }

  public void setShowLabels(final boolean show) {
    graphModel.setShowDates(show);
    graphPanel.updateLayout();
    settings.setShowDates(show);
  }

  public boolean isShowMergeSourceRevisions() {
    return showMergeSourceRevisions;
  }

  /**
   * Structural: rebuilding also discards any merge overlay and merge info.
   */
  public void setShowMergeSourceRevisions(final boolean showMergeSourceRevisions) {
    this.showMergeSourceRevisions = showMergeSourceRevisions;
    reloadGraph();
    settings.setShowDeadTagsAndBranches(showMergeSourceRevisions);
  }

  public boolean isShowMergeTargetRevisions() {
    return showMergeTargetRevisions;
  }

  public void setShowMergeTargetRevisions(final boolean showMergeTargetRevisions) {
    this.showMergeTargetRevisions = showMergeTargetRevisions;
    reloadGraph();
    settings.setShowDeadRevisions(showMergeTargetRevisions);
  }

  public boolean isCompactLayout() {
    return compactLayout;
  }

  public void setCompactLayout(final boolean compactLayout) {
    this.compactLayout = compactLayout;
    reloadGraph();
    settings.setJoinSameLocations(compactLayout);
  }

  public boolean isShowTags() {
    return graphModel.isShowChanges();
  }

  public void setShowTags(final boolean show) {
    graphModel.setShowChanges(show);
    graphPanel.updateLayout();
    settings.setShowCopySource(show);
  }

  public String getRevisionFilter() {
    return revisionFilter;
  }

  /**
   * The raw string is stored and saved even if it is not a valid regex; createRevisionFilter then
   * accepts every entry.
   */
  public void setRevisionFilter(final String revisionFilter) {
    this.revisionFilter = revisionFilter;
    reloadGraph();
    settings.setRegExBranchFilterPattern(revisionFilter);
  }

  public List getSelectedNodes() {
    return graphPanel.getSelectedNodes();
  }

  public Action2 getToolbarActions() {
    return graphPanel.getToolbarActions();
  }

  public Action2 getPopupActions() {
    return graphPanel.getPopupActions();
  }

  public void populatePopupMenu(final JPopupMenu menu) {
    graphPanel.setPopupMenu(menu);
  }

  public MergeInfoCaches getMergeInfoCache() {
    return mergeInfoCache;
  }

  public void setMergeInfo(final Map map) {
    // Null input simply empties the map; the repaint shows the change.
    mergeInfoMap.clear();
    if (map != null) {
      mergeInfoMap.putAll(map);
    }
    graphPanel.repaint();
  }

  public void apply(final Map map) {
    setMergeInfo(map);
  }

  public void setMergeTracker(final MergeArrowLayer mergeTracker) {
    Dimension dimension;
    // Treats null and an empty tracker alike: no overlay and the default margin.
    if (mergeTracker != null && !mergeTracker.isEmpty()) {
      this.mergeTracker = mergeTracker;
      // widen the margin so the merge arrows fit
      dimension = new Dimension(40, GraphCanvas.DEFAULT_MARGIN.height);
    } else {
      this.mergeTracker = null;
      dimension = GraphCanvas.DEFAULT_MARGIN;
    }
    graphPanel.setMarginSize(dimension);
    graphPanel.setOverlay(this.mergeTracker);
    graphPanel.updateLayout();
    // Listeners get onCleared after every overlay change, so they can refresh their view of the
    // selected entry.
    for (final Object changeListener : changeListeners) {
      final EntrySelectionListener listener = (EntrySelectionListener) changeListener;
      listener.onCleared();
    }
  }

  public EntryOrigin getSelectedRevision() {
    // Null when nothing is selected or the selected node is not a TreeBranch.
    final TreeNode2 node = graphPanel.getSelectedNode();
    if (!(node instanceof TreeBranch)) {
      return null;
    }
    return (EntryOrigin) ((TreeBranch) node).getValue();
  }

  public Action2 getActions(final ValueSource source) {
    return graphPanel.getActions(source);
  }

  public Action2 createExportAction(final ValueSource source) {
    // Export uses the same canvas actions as getActions.
    return getActions(source);
  }

  public void addGraphListener(final ItemsHandler handler) {
    graphPanel.addItemsHandler(handler);
  }

  public void revalidateGraph() {
    graphPanel.revalidateGraph();
  }

  public void repaintGraph() {
    graphPanel.repaint();
  }

  public BranchFilter createRefreshListener() {
    return new RevisionGraphRefresher(this);
  }

  public String buildRevisionTooltip(final EntryOrigin origin, final String message) {
    // Builds HTML for one entry: the renderer's message first, then merge sections only while an
    // overlay is set.
    final HtmlTableBuilder builder = new HtmlTableBuilder(dateFormat);
    graphModel.appendMessage(origin, message, builder);
    if (mergeTracker != null) {
      builder.beginSection();
      // Each element is a two-item array {from, to}.
      final List sources = mergeTracker.getArrowPairs(origin);
      if (sources.size() > 0) {
        builder.appendLine("<b>Merge Sources</b>");
        builder.beginSection();
        for (final Object o : sources) {
          final EntryOrigin[] range = (EntryOrigin[]) o;
          final EntryOrigin from = range[0];
          final EntryOrigin to = range[1];
          builder.beginRow();
          builder.appendLabel(from.getMessage());
          builder.beginCell();
          builder.append("r");
          builder.append(String.valueOf(from.getLocation().getRevision()));
          // Identity check: if from is a different object from to, the cell reads as a range, such
          // as r10-15; the same object gives r10.
          if (from != to) {
            builder.append("-");
            builder.append(String.valueOf(to.getLocation().getRevision()));
          }
          builder.endCell();
          builder.endRow();
        }

        builder.endSection();
      }
      final List targets = mergeTracker.getRelatedNodes(origin);
      if (targets.size() > 0) {
        builder.appendLine("<b>Merge Targets</b>");
        builder.beginSection();
        for (final Object o : targets) {
          final EntryOrigin target = (EntryOrigin) o;
          builder.beginRow();
          builder.appendLabel(target.getMessage());
          builder.beginCell();
          builder.append("r");
          builder.append(String.valueOf(target.getLocation().getRevision()));
          builder.endCell();
          builder.endRow();
        }

        builder.endSection();
      }
      if (SHOW_RAW_MERGEINFO) {
        builder.appendLine("<b>Merge Info</b>");
        // Looks up cached merge info for the entry's location; nothing more is added when the
        // cache has none.
        final MergeInfoSnapshot mergeInfo = mergeInfoCache.getMergeInfoCache().getMergeInfo(origin.getLocation());
        if (mergeInfo != null) {
          builder.appendLine(TextFormat.toHtml(mergeInfo.getRawValue(), true));
        }
      }
      builder.endSection();
    }
    return builder.build();
  }

  public void setSelection(final TreeNode2 node) {
    graphPanel.selectNode(node);
  }

  public void setSelectedNodes(final List list) {
    graphPanel.selectNodes(list);
  }

  private TreeLeaf reloadGraph() {
    // Builds the new tree first; the overlay, margin and merge data below belong to the previous
    // tree, so they are reset before the renderer is set up again.
    currentGraph = createLoader(revisionFilter).build(rootNode);
    mergeTracker = null;
    graphPanel.setMarginSize(GraphCanvas.DEFAULT_MARGIN);
    graphPanel.setOverlay((Layer) null);
    mergeInfoMap.clear();
    mergeInfoCache.clear();

    final TreeLeaf root = currentGraph.getRoot();
    // The renderer is set up again before the canvas gets its new root.
    graphModel.init(graphPanel, baseUrl);
    graphPanel.setRoot(root);
    graphPanel.addSelectionListener(this);
    return root;
  }

  /**
   * Reads the current option fields on each call; RevisionGraphRefresher calls it with a different
   * filter string than the stored one.
   */
  final MergeTreeBuilder createLoader(final String filter) {
    return new MergeTreeBuilder(
        context.getLocation(),
        rootUrl,
        repository,
        showMergeSourceRevisions,
        showMergeTargetRevisions,
        compactLayout,
        createRevisionFilter(filter)
    );
  }

  // A leading "!" negates the pattern; a missing or invalid pattern accepts everything.
  @NotNull
  private static NodeFilter2 createRevisionFilter(final String filter) {
    NodeFilter2 nodeFilter;
    if (filter == null) {
      nodeFilter = new AcceptAllRevisionFilter();
    } else {
      try {
        // Example: "!.*tags.*" gives negated=true with pattern ".*tags.*", which rejects entries
        // whose title (or URL) contains "tags"; matching is against the whole string, so a bare
        // "tags" would match only that exact text.
        final boolean startsWith = filter.startsWith("!");
        final Pattern pattern = Pattern.compile(startsWith ? filter.substring(1) : filter);
        nodeFilter = new RegexRevisionFilter(startsWith, pattern);
      } catch (final PatternSyntaxException ex) {
        // A malformed pattern quietly accepts everything instead of failing the rebuild.
        nodeFilter = new AcceptAllRevisionFilter();
      }
    }
    return nodeFilter;
  }

  public int compare(final Object first, final Object second) {
    // Any argument that is not an EntryOrigin throws ClassCastException.
    return compareRevisions((EntryOrigin) first, (EntryOrigin) second);
  }
}
