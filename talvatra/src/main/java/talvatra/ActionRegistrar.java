/*
 * Adapts the plugin API's two action kinds to the host action registry. Each registerAction wraps
 * the given action in an adapter that carries the contexts it needs, keys it by the string id, and
 * registers it with the shared decorator. The collaborators are stored once at construction and
 * handed to every adapter.
 */
package talvatra;

import com.miratra.openapi.talvatra.action.ActionRegisterService;
import com.miratra.openapi.talvatra.action.ISvnAction;
import com.miratra.openapi.talvatra.file.gui.ISvnFileDirectoryAction;

public final class ActionRegistrar implements ActionRegisterService {
	private final ActionRegistry actionServices;
	private final ActionDecorator fileActionContext;
	private final ActionContext dialogContext;
	private final RepositoryProfiles jobContext;
	private final Context host;
	private final ProjectProvider clientContext;

	public ActionRegistrar(ActionRegistry actionServices, ActionDecorator fileActionContext, ActionContext dialogContext, RepositoryProfiles jobContext, Context host, ProjectProvider clientContext) {
		this.actionServices = actionServices;
		this.fileActionContext = fileActionContext;
		this.dialogContext = dialogContext;
		this.jobContext = jobContext;
		this.host = host;
		this.clientContext = clientContext;
	}

	public void registerAction(String id, ISvnFileDirectoryAction action) {
		actionServices.registerWith(ActionKey.of(id), new FileDirectoryActionAdapter(action, dialogContext, jobContext, host), fileActionContext);
	}

	/**
	 * Project actions get the client provider where file and directory actions get the repository
	 * profiles; both use the same decorator.
	 */
	public void registerAction(String id, ISvnAction action) {
		actionServices.registerWith(ActionKey.of(id), new ProjectActionAdapter(action, dialogContext, host, clientContext), fileActionContext);
	}
}
