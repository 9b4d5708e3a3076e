/*
 * Rescans one node of the local tree. The node's entry is recorded as removed in a change set, and
 * the tree is scanned against the working copy with that change set. When the settings ask for it,
 * the same change set then drives a remote state refresh.
 */
package talvatra;

final class StatusScanTask extends AbstractProjectTask {

	private final WorkingCopy listener;

	private final NodeInfo node;

	private final RefreshThread config;

	public StatusScanTask(ClientProvider sessions, ValueSource context,
	                      WorkingCopy listener, NodeInfo node, RefreshThread config) {

		super(sessions, context);
		this.listener = listener;
		this.node = node;
		this.config = config;
	}

	@Override
	protected void execute(ClientFactory client, ExecutionSettings executionSettings, CancelFlag2 cancelState) {

		LocalTree localTree = LocalTree.create(client, getErrorHandler());
		ChangeSet2 changeSet = new ChangeSet2();
		changeSet.onItemRemoved(node.getEntry());
		localTree.scanTree(listener, changeSet, null,
				new ForwardingLogger(executionSettings), cancelState, false, false);

		if (config.getSettings().isRemoteStateRefreshWithLocalRefresh()) {
			config.refreshRemote(changeSet);
		}
	}
}
