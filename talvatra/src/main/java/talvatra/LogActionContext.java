/*
 * Bundles the collaborators that log commands receive and exposes them through getters. Four
 * static create methods fill the private constructor: the first checks a Context and passes it to
 * the second as both layout provider and command executor, the second and third wrap the layout
 * provider's store in a LayoutLabelProvider, and the fourth uses PathFormatter2. Most values are
 * stored once, but getFormatter and getInfoProvider read through the RevisionChooserContext on
 * every call.
 */
package talvatra;

/**
 * Bundle of collaborators handed to log commands. The create variant with PathFormatter2 sets
 * fullLog to false and leaves the executor and state listener null.
 */
public final class LogActionContext implements FormatterProvider {
    /**
     * Taken once from the chooser context at construction, unlike the formatter and info provider,
     * which are looked up anew on each call.
     */
    private final LayoutStore revisionCache;
    private final LabelProvider2 logSource;
    private final ClientContextHolder settings;
    private final StateListener cache;
    private final LogSettingsContext context;
    private final CommandExecutor listener;
    /**
     * True from the three layout-based factories and false only from the PathFormatter2 one.
     */
    private final boolean fullLog;
    private final RevisionChooserContext session;
    private final FrameFactory statusSource;
    private final Validatable infoProvider;
    private final ActionContext2 workingCopy;
    private final WindowContext repository;
    private final EditorFactory repositoryAccess;

    private LogActionContext(final LabelProvider2 logSource, final WindowContext repository, final boolean fullLog,
                             final CommandExecutor listener, final StateListener cache, final LogSettingsContext context,
                             final RevisionChooserContext session, final FrameFactory statusSource,
                             final Validatable infoProvider, final ActionContext2 workingCopy,
                             final ClientContextHolder settings, final EditorFactory repositoryAccess) {
        this.fullLog = fullLog;
        this.session = session;
        this.infoProvider = infoProvider;
        // The revision cache is fetched from the session's repository holder at construction, so
        // session must not be null.
        this.revisionCache = session.getRepositoryHolder().getLayoutStore();
        this.logSource = logSource;
        this.repository = repository;
        this.settings = settings;
        this.repositoryAccess = repositoryAccess;
        this.listener = listener;
        this.cache = cache;
        this.context = context;
        this.statusSource = statusSource;
        this.workingCopy = workingCopy;
    }

    public static LogActionContext create(final Context context, final WindowContext windowContext, final ProjectPanel panel, final StateListener stateListener, final LogSettingsContext logSettings, final RevisionChooserContext chooserContext, final EditorFactory editorFactory) {
        // Fails at once on a null Context, before the overload below dereferences it in several
        // roles.
        Preconditions.checkNotNull(context);
        // The same Context serves as the layout provider and the command executor.
        return create(context, windowContext, panel, context, stateListener, logSettings, chooserContext, editorFactory);
    }

    /**
     * Everything else is derived from context: it is the executor and the settings holder, its
     * getRepositoryInfo gives the repository info and its getApplicationContext gives the working
     * copy. The dialog factory is built from the panel by SizedDialog.createFactory.
     */
    public static LogActionContext create(final LayoutProvider layoutProvider, final WindowContext windowContext, final ProjectPanel panel, final Context context, final StateListener stateListener, final LogSettingsContext logSettings, final RevisionChooserContext chooserContext, final EditorFactory editorFactory) {
        return new LogActionContext(new LayoutLabelProvider(layoutProvider.getLayoutStore()), windowContext, true,
                context, stateListener, logSettings, chooserContext, SizedDialog.createFactory(panel), context.getRepositoryInfo(),
                context.getApplicationContext(), context, editorFactory);
    }

    /**
     * The caller supplies the executor, dialog factory and working copy directly, and the Context
     * serves only as the settings holder.
     */
    public static LogActionContext create(final LayoutProvider layoutProvider, final WindowContext windowContext, final CommandExecutor executor, final StateListener stateListener, final LogSettingsContext logSettings, final RevisionChooserContext chooserContext, final FrameFactory statusSource, final ActionContext2 workingCopy, final Context settings, final EditorFactory editorFactory) {
        // Repository info comes from the log settings' layout settings.
        return new LogActionContext(new LayoutLabelProvider(layoutProvider.getLayoutStore()), windowContext, true,
                executor, stateListener, logSettings, chooserContext, statusSource, logSettings.getLayoutSettings(), workingCopy, settings, editorFactory);
    }

    public static LogActionContext create(final WindowContext windowContext, final LogSettingsContext logSettings, final RevisionChooserContext chooserContext,
                                          final FrameFactory statusSource, final ActionContext2 workingCopy, final ClientContextHolder settings, final EditorFactory editorFactory) {
        // With this variant, getListener and getCache return null, and labels come from
        // PathFormatter2.
        return new LogActionContext(PathFormatter2.INSTANCE, windowContext, false,
                null, null, logSettings, chooserContext, statusSource, logSettings.getLayoutSettings(), workingCopy, settings, editorFactory);
    }

    /**
     * Looked up through the chooser context's context holder at each call, so no formatter is kept
     * here.
     */
    public MessageFormatter getFormatter() {
        final MessageFormatter formatter = session.getContextHolder().getFormatter();
        // Enforces the non-null contract of this method.
        if (formatter == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return formatter;
    }

    public LayoutStore getRevisionCache() {
        return revisionCache;
    }

    /**
     * A LayoutLabelProvider over the layout provider's store, or PathFormatter2.INSTANCE from the
     * factory that takes no layout provider.
     */
    public LabelProvider2 getLogSource() {
        return logSource;
    }

    /**
     * In the ProjectPanel factory this is the same Context that also serves as the executor.
     */
    public ClientContextHolder getSettings() {
        return settings;
    }

    public StateListener getCache() {
        return cache;
    }

    public LogSettingsContext getContext() {
        return context;
    }

    public CommandExecutor getListener() {
        return listener;
    }

    public boolean isFullLog() {
        return fullLog;
    }

    /**
     * Fetched from the session on every call, not stored.
     */
    public AuthProvider getInfoProvider() {
        return session.getRevisionCache();
    }

    /**
     * Returns the dialog factory. The chooser context is exposed by getRepositoryContext.
     */
    public FrameFactory getSession() {
        return statusSource;
    }

    /**
     * Comes from context.getRepositoryInfo() in the ProjectPanel factory and from
     * logSettings.getLayoutSettings() in the other two.
     */
    public Validatable getRepositoryInfo() {
        return infoProvider;
    }

    /**
     * Set from context.getApplicationContext() in the ProjectPanel factory and passed in by the
     * caller in the others.
     */
    public ActionContext2 getWorkingCopy() {
        return workingCopy;
    }

    public EditorFactory getRepositoryAccess() {
        return repositoryAccess;
    }

    public RevisionChooserContext getRepositoryContext() {
        return session;
    }
}
