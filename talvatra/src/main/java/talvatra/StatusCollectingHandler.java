/*
 * Passes each resolved entry and its status straight to a RenameTracker, which
 * StatusUtils.isVersionedFile then searches for added files.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

final class StatusCollectingHandler extends StatusHandler {

	final RenameTracker collector;

	StatusCollectingHandler(StatusEntryFactory resolver, RenameTracker collector) {

		super(resolver);
		this.collector = collector;
	}

	@Override
	public void handleEntry(LocationEntry2 entry, SVNStatusEx status) {
		collector.recordStatus(entry, status);
	}
}
