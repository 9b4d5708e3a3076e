/*
 * Bundles the services a revision view needs and derives per-session RevisionChooserContext
 * objects from them. Most getters hand back constructor arguments; others read through the
 * preferences provider at call time.
 */
package talvatra;

public final class ViewContext {
    private final ProfileEditorContext client;
    private final LayoutProvider workingCopy;
    private final ProjectDefaultsManager configuration;
    private final AuthProvider credentials;
    private final Preferences provider;
    private final BrowserListener output;
    private final Validatable executor;
    private final ActionContext2 presenter;
    private final EditorFactory notifier;

    public ViewContext(final ProfileEditorContext client,
                       final LayoutProvider workingCopy,
                       final ProjectDefaultsManager configuration,
                       final AuthProvider credentials,
                       final EditorFactory notifier,
                       final Preferences provider,
                       final Validatable executor,
                       final ActionContext2 presenter) {
        this.client = client;
        this.workingCopy = workingCopy;
        this.configuration = configuration;
        this.credentials = credentials;
        this.notifier = notifier;
        this.provider = provider;
        // Read once here, so provider must be non-null; later changes to the UI settings' listener
        // are not picked up by getOutput.
        this.output = provider.getUiSettings().getBrowserListener();
        this.executor = executor;
        this.presenter = presenter;
    }

    public LayoutStore getState() {
        return workingCopy.getLayoutStore();
    }

    /**
     * Same store as getState.
     */
    public LayoutStore getContext() {
        return getState();
    }

    public ProjectDefaultsManager getConfiguration() {
        return configuration;
    }

    /**
     * Fetched from the provider on each call rather than cached.
     */
    public DateFormatProvider getEnvironment() {
        return provider.getFormatter();
    }

    public ClientSettings getSettings() {
        return provider.getWindowBounds().getRepositoryBrowserDialog();
    }

    public ProfileEditorContext getClient() {
        return client;
    }

    public BrowserListener getOutput() {
        return output;
    }

    public Validatable getExecutor() {
        return executor;
    }

    public ActionContext2 getPresenter() {
        return presenter;
    }

    public EditorFactory getNotifier() {
        return notifier;
    }

    /**
     * Every session gets a new DefaultFormatter, and no merge information (views offer none).
     */
    public RevisionChooserContext createSession(final ClientContext client) {
        // Combines stored services with the caller's client context; the selection manager and
        // formatter are read from the provider at each call.
        return new RevisionChooserContext(workingCopy, client,
            new DefaultFormatter(), provider.getFormatter(),
            credentials, provider.getWindowBounds(), null,
            provider.getUiSettings().getSelectionManager(),
            presenter);
    }
}
