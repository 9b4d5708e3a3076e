package talvatra;

/**
 * What the tag and branch browsers and the location choosers work with: the client context of
 * the repository, the tag/branch layout store, the log cache, the frame settings, the merge
 * information source and the context tasks run on. RevisionChooserContext.createFactory builds one.
 */
public final class BrowserContext {
  private final ClientContext repository;
  private final LayoutStore layouts;
  private final AuthProvider logCache;
  private final ProjectFrameSettings frameSettings;
  private final MergeInfoFactory presenter;
  private final ActionContext2 dispatcher;

  public BrowserContext(ClientContext repository, LayoutStore layouts, AuthProvider logCache,
                        ProjectFrameSettings frameSettings, MergeInfoFactory presenter, ActionContext2 dispatcher) {
    this.repository = Preconditions.checkNotNull(repository);
    this.layouts = Preconditions.checkNotNull(layouts);
    this.logCache = logCache;
    this.frameSettings = frameSettings;
    this.presenter = presenter;
    this.dispatcher = dispatcher;
  }

  public ClientContext getRepository() {
    return repository;
  }

  public LayoutStore getLayouts() {
    return layouts;
  }

  public LayoutStore getLayoutStore() {
    return getLayouts();
  }

  /**
   * The merge information source; null when the window offers none.
   */
  public MergeInfoFactory getPresenter() {
    return presenter;
  }

  public ActionContext2 getDispatcher() {
    return dispatcher;
  }

  public TagStrings getStrings() {
    return new TagStrings();
  }
}
