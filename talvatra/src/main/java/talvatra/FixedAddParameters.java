/*
 * Answers SVNKit's question about files with inconsistent line endings during an add, always with
 * the one action taken from ClientOptions when install runs. install sets a new instance on the
 * given SVNWCClient.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.wc.ISVNAddParameters;
import org.tmatesoft.svn.core.wc.ISVNAddParameters.Action;
import org.tmatesoft.svn.core.wc.SVNWCClient;

public final class FixedAddParameters implements ISVNAddParameters {
	private final ISVNAddParameters.Action action;

	public static void install(SVNWCClient client, ClientOptions options) {
		client.setAddParameters(new FixedAddParameters(options.getAddAction()));
	}

	private FixedAddParameters(ISVNAddParameters.Action action) {
		this.action = action;
	}

	public ISVNAddParameters.Action onInconsistentEOLs(File file) {
		return action;
	}
}
