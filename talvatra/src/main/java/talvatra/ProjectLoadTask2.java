/*
 * Action, applicable only while the ProjectProvider has a project, that shows a ChangesViewPanel
 * dialog. On confirmation it recomputes working-copy changes, notifies the refresh listeners and
 * saves the project list. If the dialog then holds a root selection, it schedules a
 * ProjectLoadTask for it. The panel is created on first use and reused, refreshed with the current
 * project and client provider before each showing.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public final class ProjectLoadTask2 extends ContextualAction<ActionContext> {
    private final RefreshNotifier loader;
    private final StateListener projectFiles;
    private final Preferences context;
    private final ProjectList settingsStore;
    private final EditionComponents reporter;
    private final ProjectProvider runnableManager;
    private ChangesViewPanel session;
    private final Context projectContext;

    public ProjectLoadTask2(ActionContext action, RefreshNotifier loader, ProjectContext projects, EditionComponents reporter, RefreshThread projectFiles, ProjectProvider runnableManager, Context projectContext) {
        super(action);
        this.loader = loader;
        this.projectFiles = projectFiles;
        this.context = projects.getWorkspace();
        this.settingsStore = projects.getProjects();
        this.reporter = reporter;
        this.runnableManager = runnableManager;
        this.projectContext = projectContext;
        // Registers itself with the given ActionContext as the last constructor step.
        action.register(this);
    }

    @Override
    protected boolean isApplicable(@NotNull ActionContext action) {
        return this.runnableManager.getProject() != null;
    }

    @Override
    protected void performAction(@NotNull ActionContext action) {
        ValueSource valueSource = this.projectContext.getValueSource();
        if (this.session == null) {
            this.session = new ChangesViewPanel(this.context, valueSource, this.reporter);
        }

        ClientProvider clientProvider = this.projectContext.getClientProvider();
        Project3 project = this.runnableManager.getProject();
        // Refreshing before the dialog opens keeps a reused panel from showing an earlier project.
        this.session.update(project, clientProvider);
        if (Dialogs.confirm(this.session, valueSource)) {
            this.projectContext.getWorkingCopy().recomputeChanges();
            this.loader.notifyListeners();

            try {
                // A save failure is reported and ends the action before any load task is
                // scheduled, although changes were already recomputed and listeners notified.
                this.settingsStore.save(this.context);
            } catch (IOException e) {
                ErrorHandler.handleIoError(e, valueSource, LoggerFactory2.getLogger("talvatra.project"));
                return;
            }

            FileRootSet selection = this.session.getSelection();
            // A null selection means there are no roots to apply, so no load task is scheduled.
            if (selection != null) {
                this.projectContext.getTasks().schedule(ProjectLoadTask.create(selection, this.runnableManager, this.projectFiles, this.projectContext));
            }
        }

    }
}
