/*
 * Background task that checks repository profiles one by one. For each profile it may start a
 * local svnserve, opens a repository for the profile URL and tests the connection. In relocate
 * mode it then rewrites the profile path to the repository root; otherwise it requires the URL to
 * name an existing directory at HEAD. The server is stopped in a finally block. The finish action
 * runs on the event dispatch thread after each profile that passes. Any exception leaves execute
 * and ends the loop, so later profiles are not checked.
 */
package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;

public final class ConnectionVerifyTask extends AbstractProjectTask {

    private final static Logger2 LOG = LoggerFactory2.getLogger("talvatra.repository");

    private final List profiles;
    private final Runnable finishAction;
    private final boolean relocate;
    private final SvnServeManager tunnels;

    public ConnectionVerifyTask(RepositoryProfile profile, ClientProvider clientProvider, ValueSource context, Runnable finishAction, boolean relocate, SvnServeManager tunnels) {
        // Wraps a single profile in an immutable one-element list so both constructors share the
        // same loop.
        this(Collections.singletonList(profile), clientProvider, context, finishAction, relocate, tunnels);
    }

    public ConnectionVerifyTask(List profiles, ClientProvider clientProvider, ValueSource context, Runnable finishAction, boolean relocate, SvnServeManager tunnels) {
        super(clientProvider, context);

        this.profiles = profiles;
        this.finishAction = finishAction;
        this.relocate = relocate;
        this.tunnels = tunnels;
    }

    protected void execute(ClientFactory clientFactory, ExecutionSettings executionSettings, CancelFlag2 cancelFlag) throws SVNException {
        for (final Iterator it = profiles.iterator(); it.hasNext(); ) {
            final RepositoryProfile profile = (RepositoryProfile) it.next();

            LOG.debug("Verifying connection to " + profile.getSvnUrl().getUrlString());

            executionSettings.setDescription(Messages.verifyingConnectionText());

            // The server is started before the try block, so if starting fails, closeTunnel is not
            // reached for this profile.
            openTunnel(profile, tunnels);

            try {
                final SVNRepository repository = clientFactory.createRepository(profile.getSvnUrl(), true);

                repository.testConnection();

                if (relocate) {
                    // Relocate mode replaces the stored path with the root URL the server reports.
                    // For example, a profile URL that points at a subfolder ends up holding the
                    // repository root.
                    profile.setPath(RepositoryLocation.fromUrl(repository.getRepositoryRoot(true)).getRoot().getUrlString());
                } else {
                    // Without relocation, a URL that is missing at HEAD or points at a file fails
                    // with ClientException naming the URL.
                    if (!RepositoryNode.openHead(repository, profile.getSvnUrl()).isDirectory()) {
                        throw new ClientException(profile.getSvnUrlString() + " does not exist.");
                    }
                }
            } finally {
                closeTunnel(profile, tunnels);
            }

            // Runs once per verified profile, so a list of three profiles triggers the callback
            // three times.
            EdtChecks.runOnEdt(finishAction);
        }
    }

    /**
     * Acts only for SvnProfile instances whose svnserve settings have auto-start enabled; every
     * other profile needs no local server.
     */
    private static void openTunnel(RepositoryProfile profile, SvnServeManager tunnels) {
        if (!(profile instanceof SvnProfile)) {
            return;
        }
        final AutoStartSettings serve = ((SvnProfile) profile).getSvnserveSettings();

        if (!serve.isAutoStart()) {
            return;
        }

        // Starts svnserve for the configured repository directory, serving the profile's URL.
        tunnels.runWithSvnServe(serve.getRepositoryDirectory(), false, profile.getSvnUrl());
    }

    /**
     * Uses the same two checks as openTunnel, so a stop is issued only where a start was. The
     * server is identified by the port of the profile URL.
     */
    private static void closeTunnel(RepositoryProfile profile, SvnServeManager tunnels) {
        if (!(profile instanceof SvnProfile)) {
            return;
        }
        final AutoStartSettings serve = ((SvnProfile) profile).getSvnserveSettings();

        if (!serve.isAutoStart()) {
            return;
        }

        tunnels.stopSvnServe(profile.getSvnUrl().getUri().getPort(), true);
    }
}
