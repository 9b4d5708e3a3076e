/*
 * Runs the preferences dialog through a single shared controller. The first show call builds every
 * settings page, arranges them in a tree and appends pages from plug-in factories. Each show then
 * wraps the preference and client settings in ProfileSelection objects, loads their values into
 * the pages and asks for confirmation. On confirmation it lets the apply controller push changes
 * and fires the settings-changed hook. dispose writes page values back into those wrapped values
 * and commits them only for an OK result.
 */
package talvatra;

import com.miratra.openapi.talvatra.settings.gui.ISettingsPageFactory;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

final class PreferencesController extends AbstractController {
    /**
     * Created by the first show call and kept for every later call; its constructor arguments come
     * from that first PreferencesContext only.
     */
    private static PreferencesController instance;

    /**
     * Precondition: called on the event dispatch thread with non-null arguments.
     */
    public static void show(ValueSource context, PreferencesContext settings) {
        EdtChecks.assertEdt();
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(settings);

        if (instance == null) {
            // Later calls with another PreferencesContext reuse the pages built here, though state
            // and client settings are still taken from each call.
            instance = new PreferencesController(settings.getContext(), settings.getPageFactoryProvider(), settings.getPropertyModel(), settings.isLegacyMode());
        }
        // A non-null displayer means the dialog is already showing, so a second request only
        // refreshes it instead of opening it again.
        if (instance.pageHost.getDisplayer() != null) {
            instance.pageHost.refresh();
            return;
        }
        instance.pageHost.setDisplayer(context);
        // Must run before the dialog opens, because dispose reads activeState and pendingState and
        // then clears them.
        instance.applyState(settings.getState(), settings.getSettings());
        final ShellIntegrationHandler applyController = settings.getApplyController();
        // saveState is called before the dialog, and updateIfChanged runs only after a confirmed
        // one.
        applyController.saveState();
        boolean confirmed = false;
        try {
            confirmed = Dialogs.confirm(instance, context);
        } finally {
            // Clearing the displayer in finally lets the next show open the dialog even if confirm
            // throws.
            instance.pageHost.setDisplayer((ValueSource) null);
        }
        // On cancel neither the apply controller nor the settings-changed hook is called.
        if (!confirmed) {
            return;
        }
        applyController.updateIfChanged(context);
        settings.fireSettingsChanged();
    }

    /**
     * Holds the displayer while the dialog is showing and null otherwise; several pages and the
     * error handler receive it at construction.
     */
    private final DialogDisplayerHolder pageHost = new DialogDisplayerHolder();
    /**
     * SettingsPageAdapter wrappers around the plug-in page factories. The list is filled once in
     * the constructor and walked on every load and save.
     */
    private final Collection pageFactories = new ArrayList();
    private final HelpTopicHandler errorReporter;
    private final StartupPage startupPage;
    private final ClosingOptionsPage projectPage;
    private final BrowserSettingsPanel uiPage;
    private final ShellIntegrationPage shellIntegrationPage;
    private final ToolbarSettingsPage commitPage;
    private final ConflictSolverSettingsPanel conflictSolverPage;
    private final EditorSettingsPage openPage;
    private final ConflictOptionsPanel refreshPage;
    private final RevisionGraphView2 revisionGraphPage;
    private final TextSettingsPage textComponentPage;
    private final FileComparePanel fileComparePage;
    private final ExternalToolsPage fileTypePage;
    private final DirectoryCommandPanel directoryCommandPage;
    private final TransactionSettingsPanel transactionsPage;
    private final SpellCheckPreferencesPanel spellCheckPage;
    private final UpdateCheckPage updateCheckPage;
    /**
     * Set by applyState and cleared in dispose; wraps the preference state.
     */
    private ProfileSelection activeState;
    /**
     * Wraps the client settings with a binder built from activeState's value, so applyState must
     * create activeState first.
     */
    private ProfileSelection pendingState;

    private PreferencesController(Validatable frame, SettingsServicesImpl settingsFactory, ProjectContext context, boolean linkedHistory) {
        setTitle(SettingsTexts2.getPreferencesName());

        final EditionComponents services = new EditionComponents(frame);
        this.errorReporter = new DefaultErrorHandler(pageHost);
        this.startupPage = new StartupPage();
        this.projectPage = new ClosingOptionsPage();
        this.uiPage = new BrowserSettingsPanel();
        // Shared preferred width for the pages that take one.
        final int width = 400;
        this.textComponentPage = new TextSettingsPage("Built-in Text Editors");
        this.fileComparePage = new FileComparePanel(pageHost, width);
        this.commitPage = new ToolbarSettingsPage(frame);
        this.conflictSolverPage = new ConflictSolverSettingsPanel(pageHost, width, true);
        this.openPage = new EditorSettingsPage();
        this.refreshPage = new ConflictOptionsPanel(services, linkedHistory);
        this.revisionGraphPage = new RevisionGraphView2(services);
        this.fileTypePage = new ExternalToolsPage("TalvaTra's", pageHost, width);
        this.directoryCommandPage = new DirectoryCommandPanel(pageHost);
        this.transactionsPage = new TransactionSettingsPanel(width);
        this.spellCheckPage = new SpellCheckPreferencesPanel(this.errorReporter, pageHost);

        this.updateCheckPage = new UpdateCheckPage("TalvaTra", ProductInfo.getInstance().isBeta());
        this.shellIntegrationPage = createShellIntegrationPage(width, context);

        // Plug-in factories are wrapped before the tree is built, so their pages can be appended
        // after the built-in ones.
        final Iterator pageFactories = settingsFactory.getGlobalSettingsPageFactories().iterator();
        while (pageFactories.hasNext()) {
            final ISettingsPageFactory factory = (ISettingsPageFactory) pageFactories.next();
            this.pageFactories.add(new SettingsPageAdapter(factory));
        }

        // Maps each page key to its tree node, so later pages, plug-in pages included, can be
        // nested under an existing one.
        final Map insertPoints = new HashMap();
        addPage("startup", startupPage, null, insertPoints);
        addPage("project", projectPage, null, insertPoints);
        addPage("ui", uiPage, null, insertPoints);

        // The actions node shows only a placeholder label; it groups the five pages added under it
        // next.
        final TreeNodeItem actions = addComponentPage("actions", createSubcategoryPlaceholder(), SettingsTexts2.getActionsName(), null, insertPoints);
        addPage("commit", commitPage, actions, insertPoints);
        addPage("conflict-solver", conflictSolverPage, actions, insertPoints);
        addPage("open", openPage, actions, insertPoints);
        addPage("refresh", refreshPage, actions, insertPoints);
        addPage("revision-graph", revisionGraphPage, actions, insertPoints);
        addPage("text-component", textComponentPage, null, insertPoints);
        addPage("file-compare", fileComparePage, null, insertPoints);
        // The file-type node is kept as the parent of the directory-command page.
        final TreeNodeItem fileType = addPage("file-type", fileTypePage, null, insertPoints);
        addPage("directory-command", directoryCommandPage, fileType, insertPoints);
        addPage("transactions", transactionsPage, null, insertPoints);
        addPage("spell-check", spellCheckPage, null, insertPoints);
        // Omitted on platforms where createShellIntegrationPage returns null.
        if (shellIntegrationPage != null) {
            addPage("shell-integration", shellIntegrationPage, null, insertPoints);
        }
        addPage("update-check", updateCheckPage, null, insertPoints);

        final Iterator it = this.pageFactories.iterator();
        while (it.hasNext()) {
            final SettingsPageAdapter pageFactory = (SettingsPageAdapter) it.next();
            // An insert location that matches no key yields null, the same parent the built-in
            // top-level pages use. Each plug-in page is registered only after it is added. A
            // plug-in can therefore nest under a built-in page or an earlier plug-in page, but not
            // a later one.
            final TreeNodeItem node = (TreeNodeItem) insertPoints.get(pageFactory.getInsertLocation());
            addPage(pageFactory.getId(), pageFactory, node, insertPoints);
        }

        // Runs only once every page is in the tree.
        initialize();
    }

    /**
     * Page values are written back before the states close, and after OK the states hand them to
     * the settings. On a format error, the error is reported and the method returns before closing
     * the states and before super.dispose().
     */
    protected void dispose() {
        try {
            collectFromPages((Preferences) this.activeState.getValue(), (ServerSettings) this.pendingState.getValue());
        } catch (InvalidFormatException e) {
            errorReporter.handle(e);
            return;
        }
        if (getResult() == RESULT_OK) {
            this.activeState.commit();
            this.pendingState.commit();
        }
        this.activeState.close();
        this.pendingState.close();
        // Both stay null until the next show calls applyState.
        this.activeState = null;
        this.pendingState = null;
        super.dispose();
    }

    /**
     * Wraps the incoming settings so the pages edit the wrapped values, then fills every page from
     * them.
     */
    private void applyState(Preferences state, ServerSettings client) {
        this.activeState = new ProfileSelection(state, Preferences.createRegistry(state.getProvider()));
        this.pendingState = new ProfileSelection(client, ServerSettings.createBinder((Preferences) this.activeState.getValue()));
        applyToPages((Preferences) this.activeState.getValue(), (ServerSettings) this.pendingState.getValue());
    }

    /**
     * Windows gets a drive types page. macOS gets a Finder page unless Platform.isMacOs106() is
     * true. Other platforms get none.
     */
    private ShellIntegrationPage createShellIntegrationPage(int width, ProjectContext context) {
        if (Platform.isWindows()) {
            return new DriveTypesPage(pageHost, width, context);
        }

        if (Platform.isMacOs() && !Platform.isMacOs106()) {
            return new FinderIntegrationPage(pageHost);
        }

        return null;
    }

    /**
     * Hands each page its section of the preference state; collectFromPages passes the same
     * sections back in the same order to read the edited values out.
     */
    private void applyToPages(Preferences state, ServerSettings client) {
        startupPage.save(state.getStartupSettings());
        projectPage.loadSettings(state.getProjectSettings());
        uiPage.writeSettings(state.getUiSettings(), state.getDateFormatSettings());
        refreshPage.loadFrom(state.getActionSettings().getRefreshSettings());
        revisionGraphPage.loadSettings(state.getActionSettings().getRevisionGraphSettings());
        textComponentPage.loadSettings(state.getGlobalTextComponentSettings());
        fileComparePage.load(state.getActionSettings().getFileCompareSettings());
        commitPage.applySettings(state.getActionSettings().getCommitSettings());
        conflictSolverPage.loadSettings(state.getActionSettings().getConflictSolverSettings());
        openPage.readSettings(state.getActionSettings().getEditorSettings());
        fileTypePage.setTypesFrom(state.getActionSettings().getEditorSettings().getEditors());
        directoryCommandPage.onSettingsLoaded(state.getActionSettings().getEditorSettings().getDirectoryCommand());
        transactionsPage.loadSettings(state.getTransactionSettings());
        spellCheckPage.loadFrom(state.getSpellCheck());
        // The shell integration page also receives the client settings and the refresh settings.
        if (shellIntegrationPage != null) {
            shellIntegrationPage.save(state.getShellIntegrationSettings(), client, state.getActionSettings().getRefreshSettings());
        }
        updateCheckPage.load(state.getUpdateCheckSettings());

        final Iterator pageFactories = this.pageFactories.iterator();
        while (pageFactories.hasNext()) {
            final SettingsPageAdapter pageFactory = (SettingsPageAdapter) pageFactories.next();
            // All plug-in pages load from the one shared plug-in preferences object.
            pageFactory.loadSettings(state.getPluginsPreferences());
        }
    }

    /**
     * The first page that rejects its input stops the collection with InvalidFormatException, so
     * pages after it are not read.
     */
    private void collectFromPages(Preferences state, ServerSettings pendingState) throws InvalidFormatException {
        startupPage.load(state.getStartupSettings());
        projectPage.saveSettings(state.getProjectSettings());
        uiPage.readSettings(state.getUiSettings(), state.getDateFormatSettings());
        refreshPage.saveTo(state.getActionSettings().getRefreshSettings());
        revisionGraphPage.saveSettings(state.getActionSettings().getRevisionGraphSettings());
        textComponentPage.saveSettings(state.getGlobalTextComponentSettings());
        fileComparePage.save(state.getActionSettings().getFileCompareSettings());
        commitPage.readSettings(state.getActionSettings().getCommitSettings());
        conflictSolverPage.saveSettings(state.getActionSettings().getConflictSolverSettings());
        openPage.writeSettings(state.getActionSettings().getEditorSettings());
        directoryCommandPage.onSettingsSaved(state.getActionSettings().getEditorSettings().getDirectoryCommand());
        transactionsPage.saveSettings(state.getTransactionSettings());
        spellCheckPage.applyTo(state.getSpellCheck());
        // Here the shell integration page also writes into the pending client settings.
        if (shellIntegrationPage != null) {
            shellIntegrationPage.load(state.getShellIntegrationSettings(), pendingState);
        }
        updateCheckPage.save(state.getUpdateCheckSettings());

        final Iterator it = pageFactories.iterator();
        while (it.hasNext()) {
            final SettingsPageAdapter pageFactory = (SettingsPageAdapter) it.next();
            pageFactory.saveSettings(state.getPluginsPreferences());
        }
    }

    /**
     * Uses the panel's own component and title for the tree entry.
     */
    private TreeNodeItem addPage(String key, ComponentProvider3 panel, TreeNodeItem parent, Map insertPoints) {
        return addComponentPage(key, panel.getComponent(), panel.getTitle(), parent, insertPoints);
    }

    private TreeNodeItem addComponentPage(String key, JComponent component, String title, TreeNodeItem parent, Map insertPoints) {
        final TreeNodeItem item = addItem(component, title, parent);
        // A repeated key replaces the earlier mapping, so later lookups find the newer node.
        insertPoints.put(key, item);
        return item;
    }

    /**
     * One non-stretching row holding a wrapping label, in a column that stretches on resize.
     */
    private static JComponent createSubcategoryPlaceholder() {
        final TableGridLayoutFactory announcePanel = new TableGridLayoutFactory();
        final int announceRow = announcePanel.addRowNoStretch();
        announcePanel.addComponent(WrappingTextLabel.createLabel("Please select a subcategory.", SystemFonts.getSystemFont()), announceRow, announcePanel.addColumnStretchOnResize());
        return announcePanel.getContainer();
    }
}
