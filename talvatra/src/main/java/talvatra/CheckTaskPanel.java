package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Project > Check Out: the check-out wizard (repository, source, target, project); the confirmed
 * check-out or export runs for this window's project, a new project or none, as chosen.
 */
public final class CheckTaskPanel extends ContextualAction<ActionContext> {
  private final RevisionContextSource settings;
  private final ViewContext viewContext;
  private final Context context;
  private final ProjectView projectView;
  private ExportDialogPanel wizard;

  public CheckTaskPanel(ActionContext actionContext, RevisionContextSource settings, ViewContext viewContext, Context context,
                        ProjectView projectView) {
    super(actionContext);
    this.settings = Preconditions.checkNotNull(settings);
    this.viewContext = Preconditions.checkNotNull(viewContext);
    this.context = Preconditions.checkNotNull(context);
    this.projectView = Preconditions.checkNotNull(projectView);
    actionContext.register(this);
  }

  @Override
  protected boolean canExecute(@NotNull ActionContext actionContext) {
    return true;
  }

  @Override
  protected void execute(@NotNull ActionContext actionContext) {
    final ValueSource owner = context.getValueSource();
    // Created once, so the wizard keeps its entries between runs.
    if (wizard == null) {
      wizard = new ExportDialogPanel(context.getRunnableManager(), context.getRepositoryInfo(), settings, viewContext, owner);
    }
    if (Dialogs.confirm(wizard, owner)) {
      wizard.runExport(projectView);
    }
  }
}
