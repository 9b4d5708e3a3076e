/*
 * Immutable holder of the collaborators that a revision chooser draws on. The getters hand them
 * out unchanged, except getStore, which asks the frame settings for the revision chooser dialog's
 * entry. withRepository and withContext copy a template while replacing one collaborator.
 * createFactory builds a BrowserContext from the same objects.
 */
package talvatra;

public final class RevisionChooserContext {
    private final ClientContext repositoryProvider;
    private final LayoutProvider repositoryHolder;
    private final FormatterProvider contextHolder;
    private final MergeInfoFactory mergeInfoFactory;
    private final SelectionManager selectionManager;
    private final DateFormatProvider revisionSet;
    private final AuthProvider cache;
    private final ProjectFrameSettings store;
    private final ActionContext2 settings;

    /**
     * Copies every field of the template except the layout provider, which is replaced; the
     * constructor's null checks run again on the copy.
     */
    public static RevisionChooserContext withRepository(LayoutProvider repositoryHolder, RevisionChooserContext template) {
        return new RevisionChooserContext(repositoryHolder, template.repositoryProvider, template.contextHolder, template.revisionSet, template.cache, template.store, template.mergeInfoFactory, template.selectionManager, template.settings);
    }

    /**
     * Copies every field of the template except the formatter provider, which is replaced; the
     * constructor's null checks run again.
     */
    public static RevisionChooserContext withContext(FormatterProvider contextHolder, RevisionChooserContext template) {
        return new RevisionChooserContext(template.repositoryHolder, template.repositoryProvider, contextHolder, template.revisionSet, template.cache, template.store, template.mergeInfoFactory, template.selectionManager, template.settings);
    }

    /**
     * A null revisionModel is rejected outright. The client context, layout provider, formatter
     * provider, revision cache and frame settings go through Preconditions.checkNotNull. The merge
     * info factory, selection manager and settings are stored unchecked.
     */
    public RevisionChooserContext(LayoutProvider repositoryHolder, ClientContext clientContextProvider, FormatterProvider revisionFormatterProvider, DateFormatProvider revisionModel, AuthProvider revisionCache, ProjectFrameSettings mainFrameStore, MergeInfoFactory mergeInfoFactory, SelectionManager selectionManager, ActionContext2 settings) {
        if (revisionModel == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.mergeInfoFactory = mergeInfoFactory;
        this.selectionManager = selectionManager;
        this.repositoryProvider = Preconditions.checkNotNull(clientContextProvider);
        this.repositoryHolder = Preconditions.checkNotNull(repositoryHolder);
        this.contextHolder = Preconditions.checkNotNull(revisionFormatterProvider);
        this.revisionSet = revisionModel;
        this.cache = Preconditions.checkNotNull(revisionCache);
        this.store = Preconditions.checkNotNull(mainFrameStore);
        this.settings = settings;
    }

    public ClientContext getClientContext() {
        return this.repositoryProvider;
    }

    /**
     * Alias of getClientContext.
     */
    public ClientContext getRepositoryProvider() {
        return getClientContext();
    }

    public LayoutProvider getRepositoryHolder() {
        return this.repositoryHolder;
    }

    public FormatterProvider getContextHolder() {
        return this.contextHolder;
    }

    public DateFormatProvider getRevisionModel() {
        // The constructor rejects a null model and the field is final, so this check does not
        // fire.
        if (this.revisionSet == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return this.revisionSet;
    }

    public AuthProvider getRevisionCache() {
        return this.cache;
    }

    /**
     * Returns what the frame settings give for the revision chooser dialog, not the frame settings
     * object itself.
     */
    public ClientSettings getStore() {
        return this.store.getRevisionChooserDialog();
    }

    public ActionContext2 getSettings() {
        return this.settings;
    }

    /**
     * Builds a new BrowserContext on each call. It passes the layout store instead of the layout
     * provider, and leaves out the formatter provider and the date format provider.
     */
    public BrowserContext createFactory() {
        return new BrowserContext(this.repositoryProvider, this.repositoryHolder.getLayoutStore(), this.cache, this.store, this.mergeInfoFactory, this.settings);
    }

    public SelectionManager getSelectionManager() {
        return this.selectionManager;
    }
}
