/*
 * Hands SVNKit clients to command code such as the command that CommandTask2 runs. Each create
 * method asks the ClientFactory given at construction for a client and passes it the one event
 * handler held here. That handler is the one CommandTask2 builds from the progress viewer and the
 * cancel flag. No client is kept here, and dispose passes disposal on to the shared factory.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.SvnClients;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNChangelistClient;
import org.tmatesoft.svn.core.wc.SVNCommitClient;
import org.tmatesoft.svn.core.wc.SVNCopyClient;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNLogClient;
import org.tmatesoft.svn.core.wc.SVNMoveClient;
import org.tmatesoft.svn.core.wc.SVNStatusClient;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;
import org.tmatesoft.svn.core.wc.SVNWCClient;

public class SvnClientsImpl implements SvnClients {
	/**
	 * Null passes through. Any other SvnClients implementation throws IllegalArgumentException.
	 */
	public static SvnClientsImpl cast(SvnClients context) {
		return (SvnClientsImpl) SvnUtils.checkType(context, SvnClientsImpl.class);
	}

	/**
	 * Source of every client; getContext returns it and dispose disposes it.
	 */
	private final ClientFactory context;
	/**
	 * Shared by all clients made by this instance; getEventHandler returns it unchanged, even when
	 * it is null.
	 */
	private final ISVNEventHandler eventHandler;

	/**
	 * eventHandler may be null. Every client created here receives this same handler.
	 */
	public SvnClientsImpl(ClientFactory context, ISVNEventHandler eventHandler) {
		this.context = context;
		this.eventHandler = eventHandler;
	}

	public SVNStatusClient createStatusClient() {
		// Nothing is cached here, so each call goes to the factory again.
		return context.createStatusClient(eventHandler);
	}

	public SVNWCClient createWCClient() {
		return context.createWCClient(eventHandler);
	}

	public SVNUpdateClient createUpdateClient() {
		return context.createUpdateClient(eventHandler);
	}

	public SVNCommitClient createCommitClient() {
		return context.createCommitClient(eventHandler);
	}

	public SVNCopyClient createCopyClient() {
		return context.createCopyClient(eventHandler);
	}

	public SVNLogClient createLogClient() {
		return context.createLogClient(eventHandler);
	}

	public SVNDiffClient createDiffClient() {
		return context.createCustomClient(eventHandler);
	}

	public SVNMoveClient createMoveClient() {
		return context.createMoveClient(eventHandler);
	}

	public SVNChangelistClient createChangeListClient() {
		return context.createChangelistClient(eventHandler);
	}

	public ISVNEventHandler getEventHandler() {
		return eventHandler;
	}

	public ClientFactory getContext() {
		return context;
	}

	/**
	 * Disposes the ClientFactory given at construction.
	 */
	public void dispose() {
		context.dispose();
	}
}
