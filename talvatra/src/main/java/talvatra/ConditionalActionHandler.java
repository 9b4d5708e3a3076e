package talvatra;

/**
 * Always available. Performing it shows RepositoryCreationState and runs the wrapped action only if
 * the dialog is confirmed.
 */
public final class ConditionalActionHandler extends ContextualAction {
    private final Preferences profileSource;
    private final Action2 action;
    private final ValueSource context;
    private final RepositoryProfiles profiles;
    private final ActionContext2 settings;

    public ConditionalActionHandler(Preferences profileSource, Action2 action, RepositoryProfiles profiles, ActionContext2 settings, ValueSource context, ActionContext actionContext) {
        super(actionContext);
        this.profileSource = profileSource;
        this.action = action;
        this.profiles = profiles;
        this.settings = settings;
        this.context = context;
        // Registers itself with the action context during construction.
        actionContext.register(this);
    }

    protected boolean isAvailable(ActionContext condition) {
        // Argument 0 must not be null, even though the result does not depend on it.
        if (condition == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return true;
        }
    }

    protected void performAction(ActionContext condition) {
        if (condition == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            RepositoryCreationState dialog = new RepositoryCreationState(this.profileSource.getSvnserveSettings(), this.profiles, this.settings, this.context);
            if (!Dialogs.confirm(dialog, this.context)) {
                return;
            } else {
                if (dialog.isImportOption()) {
                    // The wrapped action receives no event object.
                    this.action.actionPerformed(null);
                }

            }
        }
    }

    @Override
    protected void performAction(Condition condition) {
        this.performAction((ActionContext)condition);
    }

    @Override
    protected boolean isAvailable(Condition condition) {
        return this.isAvailable((ActionContext)condition);
    }
}
