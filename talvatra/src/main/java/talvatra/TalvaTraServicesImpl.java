/*
 * Holds the services offered to plug-ins. Fixed helpers are created in the constructor.
 * Registration lists start empty, plug-ins add to them, and the application reads them back as
 * read-only views. Commit message source factories are not kept here; they are wrapped and
 * forwarded to the shared registry. Constructing an instance also installs a new LoggerFactoryImpl
 * through the static LoggerFactory setter, so a second instance replaces it.
 */
package talvatra;

import com.miratra.openapi.gui.GuiComponentFactory;
import com.miratra.openapi.log.LoggerFactory;
import com.miratra.openapi.talvatra.TalvaTraServices;
import com.miratra.openapi.talvatra.action.IActionProvider;
import com.miratra.openapi.talvatra.command.commit.ICommitMessageSourceFactory;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflowFactory;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflowFactory;
import com.miratra.openapi.talvatra.file.gui.ISvnFileFilter;
import com.miratra.openapi.talvatra.file.gui.ISvnFileTableColumn;
import com.miratra.openapi.talvatra.io.FileServices;
import com.miratra.openapi.talvatra.settings.SettingsServices;
import com.miratra.openapi.talvatra.tagbranch.SvnTagBranchLayouts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TalvaTraServicesImpl implements TalvaTraServices {
    private final FileServices fileServices;
    /**
     * The registration lists grow in add order. The getters return unmodifiable views, so
     * additions made later stay visible through a view obtained earlier.
     */
    private final List projectActionProviders;
    private final GuiComponentFactory guiComponentFactory;
    private final List commitWorkflowFactories;
    private final List updateWorkflowFactories;
    private final List fileTableColumns;
    private final List fileFilters;
    private final SettingsServicesImpl settings;
    private final Preferences projectServices;
    private final ProjectList projectManager;
    private final SvnTagBranchLayoutsImpl tagBranchLayouts;
    private final CommitItemFactoryRegistry commitMessageSourceRegistry;

    public TalvaTraServicesImpl(AppDirectories appPaths, Preferences projectServices, ProjectList projectManager, LayoutStore layoutStore, CommitItemFactoryRegistry commitMessageSourceRegistry) {
        // The helpers created here are owned by this instance, and each getter returns the same
        // object on every call.
        this.fileServices = new TempFileServices();
        this.projectActionProviders = new ArrayList();
        this.commitWorkflowFactories = new ArrayList();
        this.updateWorkflowFactories = new ArrayList();
        this.fileTableColumns = new ArrayList();
        this.fileFilters = new ArrayList();
        this.guiComponentFactory = new GuiComponentFactoryImpl();
        this.projectServices = projectServices;
        this.projectManager = projectManager;
        this.tagBranchLayouts = new SvnTagBranchLayoutsImpl(layoutStore);
        this.commitMessageSourceRegistry = commitMessageSourceRegistry;
        this.settings = new SettingsServicesImpl(appPaths, projectServices);
        // The logger factory is installed last, after all fields are set, as a static side effect.
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
    }

    public FileServices getFileServices() {
        return this.fileServices;
    }

    public GuiComponentFactory getGuiComponentFactory() {
        return this.guiComponentFactory;
    }

    public void addUpdateWorkflowFactory(IUpdateWorkflowFactory updateWorkflowFactory) {
        // Unlike the column, filter and provider methods, the workflow-factory add methods store
        // their argument without a null check.
        this.updateWorkflowFactories.add(updateWorkflowFactory);
    }

    public SvnTagBranchLayouts getTagBranchLayouts() {
        return this.tagBranchLayouts;
    }

    /**
     * Exposes the concrete type to internal callers; getSettingsServices returns the same object
     * typed as the API interface.
     */
    public SettingsServicesImpl getSettings() {
        return this.settings;
    }

    public void addCommitWorkflowFactory(ICommitWorkflowFactory commitWorkflowFactory) {
        this.commitWorkflowFactories.add(commitWorkflowFactory);
    }

    public void addProjectActionProvider(IActionProvider actionProvider) {
        Preconditions.checkNotNull(actionProvider);
        this.projectActionProviders.add(actionProvider);
    }

    public void addFileTableColumn(ISvnFileTableColumn column) {
        Preconditions.checkNotNull(column);
        this.fileTableColumns.add(column);
    }

    public void addFileFilter(ISvnFileFilter filter) {
        Preconditions.checkNotNull(filter);
        this.fileFilters.add(filter);
    }

    public void addCommitMessageSourceFactory(ICommitMessageSourceFactory factory) {
        Preconditions.checkNotNull(factory);
        // The factory is wrapped for the internal registry, so no getter here lists it.
        this.commitMessageSourceRegistry.addFactory(new CommitMessageSourceFactoryAdapter(factory));
    }

    public List getProjectActionProviders() {
        return Collections.unmodifiableList(this.projectActionProviders);
    }

    public List getFileTableColumns() {
        return Collections.unmodifiableList(this.fileTableColumns);
    }

    public List getFileFilters() {
        return Collections.unmodifiableList(this.fileFilters);
    }

    public List getCommitWorkflowFactories() {
        return Collections.unmodifiableList(this.commitWorkflowFactories);
    }

    public List getUpdateWorkflowFactories() {
        return Collections.unmodifiableList(this.updateWorkflowFactories);
    }

    public SettingsServices getSettingsServices() {
        return this.getSettings();
    }
}
