/*
 * Runs a plug-in ISvnAction as a contextual action. The constructor registers the adapter with its
 * ActionContext. Applicability depends only on whether a project is currently selected. Execution
 * hands the action a JobActionServices built over the project context. The Condition overloads
 * cast to ActionContext and forward to the typed methods.
 */
package talvatra;

import com.miratra.openapi.talvatra.action.ISvnAction;

public final class ProjectActionAdapter extends ContextualAction {
    private final ISvnAction action;
    private final Context projectContext;
    private final ProjectProvider selectionContext;

    public ProjectActionAdapter(ISvnAction action, ActionContext actionContext, Context projectContext, ProjectProvider selectionContext) {
        super(actionContext);
        this.action = Preconditions.checkNotNull(action);
        this.projectContext = Preconditions.checkNotNull(projectContext);
        this.selectionContext = Preconditions.checkNotNull(selectionContext);
        // Registration comes after the fields are set, so callbacks from the context can use them.
        actionContext.register(this);
    }

    protected boolean isApplicable(ActionContext actionContext) {
        if (actionContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The action receives true when a project is selected and false otherwise.
        return this.action.isApplicable(this.selectionContext.getProject() != null);
    }

    protected void execute( ActionContext actionContext) {
        if (actionContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.action.execute(new JobActionServices(this.projectContext));
    }

    @Override
    protected void execute(Condition context) {
        this.execute((ActionContext) context);
    }

    @Override
    protected boolean isApplicable(Condition context) {
        return this.isApplicable((ActionContext) context);
    }
}
