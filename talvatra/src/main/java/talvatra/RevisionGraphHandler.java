package talvatra;

/**
 * Action that opens the revision graph for the selected item, target or change entry.
 */
public final class RevisionGraphHandler extends FilteredAction {
  private final RevisionChooserContext treeFilter;
  private final ProjectView pathResolver;

  private final LogSettingsContext revisionSource;
  private final StateListener logCache;
  private final EditorFactory graphSettings;

  /**
   * Returns null when the repository info is not available, so callers must handle a missing
   * handler.
   */
  public static RevisionGraphHandler create(ActionContext k, ProjectView v, LogSettingsContext zl, RevisionChooserContext chooserContext, Context j, StateListener q, EditorFactory tx) {
    if (!j.getRepositoryInfo().isAvailable())
      return null;
    return new RevisionGraphHandler(k, v, zl, chooserContext, j, q, tx);
  }

  /**
   * Only logs and starts the repository root lookup; the dialog and the graph task run later in
   * GraphBuildCallback.
   */
  public static void prepareGraph(LocationEntry2 entry, RevisionLocation s,
                                  RevisionGraphConfigDialog f,
                                  LogActionContext zk, Context j, ProjectEventSource b,
                                  ValueSource a) {
    AbstractProjectTask.log.info("Preparing revision graph for " + entry + " (" + s + ")");
    RepositoryRootFinder.find(new GraphBuildCallback(j, s, a, f, entry, zk, b),
        entry.getLocation(), j);
  }

  private RevisionGraphHandler(ActionContext k, ProjectView v,
                               LogSettingsContext zl, RevisionChooserContext chooserContext, Context j, StateListener q, EditorFactory tx) {
    super(k, j);
    treeFilter = chooserContext;
    // v, zl and q must not be null; chooserContext and tx are stored without a check and may be null.
    pathResolver = Preconditions.checkNotNull(v);
    revisionSource = Preconditions.checkNotNull(zl);
    logCache = Preconditions.checkNotNull(q);
    graphSettings = tx;
    k.register(this);
  }

  @Override
  protected boolean accepts(ItemList i, TargetSet g, ChangeSelection f) {
    // Any one of the three selection kinds is enough; tree-conflicted nodes qualify even when they
    // are not common or remote.
    boolean itemMatch = i.hasItems() && (i.isCommon() || i.getFirst().getTreeConflict() != null);
    boolean targetMatch = g.hasTargets(true) && (g.hasRemote(true) || g.getNode().getTreeConflict() != null);
    boolean entryMatch = f.hasFlag(true) || f.getNode() != null && f.getNode().getTreeConflict() != null;
    return itemMatch || targetMatch || entryMatch;
  }

  @Override
  protected void run(ActionContext k, TargetSet g) {
    loadRevision(g.getNode());
  }

  @Override
  protected void run(ActionContext k, ItemList i) {
    ConflictEntry conflictEntry = i.getFirst();
    Preconditions.checkNotNull(conflictEntry);
    loadRevision(conflictEntry);
  }

  @Override
  protected void run(ActionContext k, ChangeSelection f) {
    loadRevision(f.getNode());
  }

  /**
   * Created on first use and then reused, so the dialog keeps its settings between invocations.
   */
  private RevisionGraphConfigDialog graphModel;

  private void loadRevision(VersionedNode node) {
    LocationEntry2 entry;
    RevisionLocation s;
    // Nodes with URL info use their own URL and revision; otherwise the node must carry a tree
    // conflict, or checkNotNull throws.
    if (node.getUrlInfo() != null) {
      entry = node.toSvnEntry();
      s = RevisionLocation.of(node.getUrlInfo(), node.getRevision());
    } else {
      TreeConflict treeConflict = Preconditions.checkNotNull(node.getTreeConflict());
      s = RevisionLocation.of(treeConflict.getOperation());
      entry = new LocationEntry2(node.getLocation(), treeConflict.isLocal());
    }
    ValueSource valueSource = this.context.getValueSource();
    if (graphModel == null)
      graphModel = new RevisionGraphConfigDialog(true);
    LogActionContext zk = LogActionContext.create(this.context, pathResolver.getContextMenu(), pathResolver.getPanel(), this.context, logCache, revisionSource, treeFilter, graphSettings);
    prepareGraph(entry, s, graphModel, zk, this.context, this.context.getRunnableManager(), valueSource);
  }
}
