/*
 * Builds a client provider on each request from the session's project settings and the status tree
 * panel's current context.
 */
package talvatra;

class ClientContextImpl implements ClientContext
{
	final StatusTreePanel statusTree;
	final SessionContext2 context;

	ClientContextImpl(StatusTreePanel statusTree, SessionContext2 context)
	{
		this.statusTree = statusTree;
		this.context = context;
	}

	public ClientProvider getSessionProvider()
	{
		return statusTree.createSessionProvider(context.getProjectSettings(), statusTree.getContext());
	}
}
