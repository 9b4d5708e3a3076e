/*
 * Action that opens the revision graph for a selected node. accepts enables it from three kinds of
 * selection, and each run variant passes one node to loadRevision. loadRevision takes the entry
 * and revision location from the node's URL info or, failing that, from its tree conflict. It then
 * reuses one config dialog per handler, builds a LogActionContext and calls prepareGraph, which
 * logs the request and hands a GraphBuildCallback to RepositoryRootFinder.find.
 */
package talvatra;

public final class RevisionGraphHandler extends FilteredAction {
  private final RevisionChooserContext treeFilter;
  private final ProjectView pathResolver;

  private final LogSettingsContext revisionSource;
  private final StateListener logCache;
  private final EditorFactory graphSettings;

  public static RevisionGraphHandler create(ActionContext actionContext, ProjectView view, LogSettingsContext logSettings, RevisionChooserContext chooserContext, Context context, StateListener stateListener, EditorFactory editorFactory) {
    // Returns null when repository info is unavailable, so callers must check before using the
    // handler.
    if (!context.getRepositoryInfo().isAvailable())
      return null;
    return new RevisionGraphHandler(actionContext, view, logSettings, chooserContext, context, stateListener, editorFactory);
  }

  public static void prepareGraph(LocationEntry2 entry, RevisionLocation location,
                                  RevisionGraphConfigDialog dialog,
                                  LogActionContext logContext, Context context, ProjectEventSource eventSource,
                                  ValueSource valueSource) {
    AbstractProjectTask.log.info("Preparing revision graph for " + entry + " (" + location + ")");
    RepositoryRootFinder.find(new GraphBuildCallback(context, location, valueSource, dialog, entry, logContext, eventSource),
        entry.getLocation(), context);
  }

  private RevisionGraphHandler(ActionContext actionContext, ProjectView view,
                               LogSettingsContext logSettings, RevisionChooserContext chooserContext, Context context, StateListener stateListener, EditorFactory editorFactory) {
    super(actionContext, context);
    treeFilter = chooserContext;
    // view, logSettings and stateListener must not be null; chooserContext and editorFactory are stored without a check and may be null.
    pathResolver = Preconditions.checkNotNull(view);
    revisionSource = Preconditions.checkNotNull(logSettings);
    logCache = Preconditions.checkNotNull(stateListener);
    graphSettings = editorFactory;
    // Registration happens in the constructor, so every handler that create builds is registered.
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets, ChangeSelection selection) {
    // Each of the three selection kinds matches on its usual condition or when its node has a tree
    // conflict; any one match enables the action.
    boolean itemMatch = items.hasItems() && (items.isCommon() || items.getFirst().getTreeConflict() != null);
    boolean targetMatch = targets.hasTargets(true) && (targets.hasRemote(true) || targets.getNode().getTreeConflict() != null);
    boolean entryMatch = selection.hasFlag(true) || selection.getNode() != null && selection.getNode().getTreeConflict() != null;
    return itemMatch || targetMatch || entryMatch;
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    loadRevision(targets.getNode());
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    ConflictEntry conflictEntry = items.getFirst();
    Preconditions.checkNotNull(conflictEntry);
    loadRevision(conflictEntry);
  }

  @Override
  protected void run(ActionContext actionContext, ChangeSelection selection) {
    loadRevision(selection.getNode());
  }

  /**
   * Created on first use and kept, so later graphs from this handler reuse the same dialog.
   */
  private RevisionGraphConfigDialog graphModel;

  private void loadRevision(VersionedNode node) {
    LocationEntry2 entry;
    RevisionLocation location;
    // Nodes without URL info must carry a tree conflict; otherwise checkNotNull throws.
    if (node.getUrlInfo() != null) {
      entry = node.toSvnEntry();
      location = RevisionLocation.of(node.getUrlInfo(), node.getRevision());
    } else {
      TreeConflict treeConflict = Preconditions.checkNotNull(node.getTreeConflict());
      location = RevisionLocation.of(treeConflict.getOperation());
      entry = new LocationEntry2(node.getLocation(), treeConflict.isLocal());
    }
    ValueSource valueSource = this.context.getValueSource();
    if (graphModel == null)
      graphModel = new RevisionGraphConfigDialog(true);
    LogActionContext logContext = LogActionContext.create(this.context, pathResolver.getContextMenu(), pathResolver.getPanel(), this.context, logCache, revisionSource, treeFilter, graphSettings);
    // The runnable manager is passed as the event source for graph preparation.
    prepareGraph(entry, location, graphModel, logContext, this.context, this.context.getRunnableManager(), valueSource);
  }
}
