/*
 * Translates working-copy events into scan listener calls that mark paths for rescanning. Each
 * relevant event first notifies the entry's parent. A directory is then marked added on copy,
 * rechecked against a fresh status on revert, or marked removed for any other action.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

final class EventStatusHandler implements ISVNEventHandler {

	private final ScanListener2 listener;

	private final StatusEntryFactory resolver;

	private final ClientProvider sessions;

	public EventStatusHandler(ScanListener2 listener, StatusEntryFactory resolver, ClientProvider sessions) {
		this.listener = listener;
		this.resolver = resolver;
		this.sessions = sessions;
	}

	public void handleEvent(SVNEvent event, double progress) {

		// Events on paths the factory cannot resolve give null and are dropped.
		LocationEntry2 entry = resolver.createAlternate(event.getFile(), event.getNodeKind());

		if (entry == null) {
			return;
		}

		SVNEventAction action = event.getAction();

		if ((action == SVNEventAction.UPDATE_EXTERNAL) ||
				(action == SVNEventAction.UPDATE_COMPLETED)) {
			return;
		}

		// An update that left the revision unchanged has changed nothing that needs a rescan.
		if ((action == SVNEventAction.UPDATE_NONE) && (event.getRevision() == event.getPreviousRevision())) {
			return;
		}

		// Always walk the parent as well.
		LocationEntry2 parent = entry.getParent(false);
		if (parent != null) {
			listener.onItemRemoved(parent);
		}

		// Only directories are walked themselves.
		if (entry.isDirectory()) {

			if (action == SVNEventAction.COPY) {
				listener.onItemAdded(entry);

			} else if (action == SVNEventAction.REVERT) {

				// A reverted directory may have become unversioned, so its actual status decides
				// which listener call is made.
				refreshPath(entry.getLocation());

			} else {

				listener.onItemRemoved(entry);
			}
		}
	}

	public void checkCancelled() {
	}

	private void refreshPath(RepoPath path) {

		// Each refresh uses its own client, which the finally block disposes even when the status
		// lookup throws.
		ClientFactory client = sessions.createClient();

		try {

			NodeKind2 fs = StatusUtils.fetchStatus(path, client.createStatusWrapper(null));

			if (fs == NodeKind2.UNVERSIONED) {
				listener.onPathUpdated(path, null);

			} else if (fs != null) {

				// exists(!unversioned)
				listener.onPathRemoved(path, null);
			}

		} catch (Exception e) {
			// StatusLookup throws the scanner's SVNException unchecked.
			listener.onPathUpdated(path, null);

		} finally {
			client.dispose();
		}
	}
}
