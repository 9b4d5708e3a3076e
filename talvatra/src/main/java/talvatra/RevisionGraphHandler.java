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
  public static RevisionGraphHandler create(ActionContext k, ProjectView v, LogSettingsContext zl, RevisionChooserContext acn1, Context j, StateListener q, EditorFactory tx) {
    if (!j.getRepositoryInfo().isAvailable())
      return null;
    return new RevisionGraphHandler(k, v, zl, acn1, j, q, tx);
  }

  /**
   * Only logs and starts the repository root lookup; the dialog and the graph task run later in
   * GraphBuildCallback.
   */
  public static void prepareGraph(LocationEntry2 arm1, RevisionLocation s,
                                  RevisionGraphConfigDialog f,
                                  LogActionContext zk, Context j, ProjectEventSource b,
                                  ValueSource a) {
    AbstractProjectTask.log.info("Preparing revision graph for " + arm1 + " (" + s + ")");
    RepositoryRootFinder.find(new GraphBuildCallback(j, s, a, f, arm1, zk, b),
        arm1.getLocation(), j);
  }

  private RevisionGraphHandler(ActionContext k, ProjectView v,
                               LogSettingsContext zl, RevisionChooserContext acn1, Context j, StateListener q, EditorFactory tx) {
    super(k, j);
    treeFilter = acn1;
    // v, zl and q must not be null; acn1 and tx are stored without a check and may be null.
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
    ConflictEntry anp1 = i.getFirst();
    Preconditions.checkNotNull(anp1);
    loadRevision(anp1);
  }

  @Override
  protected void run(ActionContext k, ChangeSelection f) {
    loadRevision(f.getNode());
  }

  /**
   * Created on first use and then reused, so the dialog keeps its settings between invocations.
   */
  private RevisionGraphConfigDialog graphModel;

  private void loadRevision(VersionedNode anl1) {
    LocationEntry2 arm1;
    RevisionLocation s;
    // Nodes with URL info use their own URL and revision; otherwise the node must carry a tree
    // conflict, or checkNotNull throws.
    if (anl1.getUrlInfo() != null) {
      LocationEntry2 arm10 = anl1.toSvnEntry();
      arm1 = arm10;
      s = RevisionLocation.of(anl1.getUrlInfo(), anl1.getRevision());
    } else {
      TreeConflict anw1 = Preconditions.checkNotNull(anl1.getTreeConflict());
      s = RevisionLocation.of(anw1.getOperation());
      arm1 = new LocationEntry2(anl1.getLocation(), anw1.isLocal());
    }
    ValueSource valueSource = this.context.getValueSource();
    if (graphModel == null)
      graphModel = new RevisionGraphConfigDialog(true);
    LogActionContext zk = LogActionContext.create(this.context, pathResolver.getContextMenu(), pathResolver.getPanel(), this.context, logCache, revisionSource, treeFilter, graphSettings);
    prepareGraph(arm1, s, graphModel, zk, this.context, this.context.getRunnableManager(), valueSource);
  }
}
