/*
 * Action that runs the association wizard. It is always executable and registers itself with its
 * context on construction. It creates the wizard on first use and reuses the same instance
 * afterwards. Each run reapplies the project's remove and format options before showing the
 * wizard. The association is performed only when the dialog is confirmed.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class WizardStepAction extends ContextualAction<ActionContext> {
	private final ViewContext repositoryRef;
	private final Context sessionTarget;
	private final ProjectView options;
	private AssociationWizard wizardState;

	public WizardStepAction(ActionContext context,
                          ViewContext repositoryInfo,
                          Context dialogContext,
                          ProjectView object

	) {
		super(context);
		repositoryRef = repositoryInfo;
		sessionTarget = dialogContext;
		options = object;
		context.register(this);
	}

	@Override
	protected boolean canExecute(@NotNull ActionContext context) {
		return true;
	}

	@Override
	protected void execute(@NotNull ActionContext context) {
		ValueSource dialogContext = sessionTarget.getValueSource();

		if (wizardState == null) {
			wizardState = new AssociationWizard(sessionTarget, repositoryRef, dialogContext);
		}

		ProjectActions2 projectActions = options.getProjectActions();
		wizardState.applyOptions(projectActions.canRemove(), projectActions.getFormat());
		if (Dialogs.confirm(wizardState, dialogContext)) {
			wizardState.performAssociation(options);
		}
	}
}
