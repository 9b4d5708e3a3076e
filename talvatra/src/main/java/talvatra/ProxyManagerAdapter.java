package talvatra;

import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.auth.ISVNProxyManager;

/**
 * Exposes a ProxyConfiguration to SVNKit.
 */
public final class ProxyManagerAdapter implements ISVNProxyManager {
    private final ProxyConfiguration config;
    private final AuthHandler passwordPrompter;
    private final ValueSource context;

    public ProxyManagerAdapter(ProxyConfiguration config, AuthHandler passwordPrompter, ValueSource context) {
        this.config = config;
        this.passwordPrompter = passwordPrompter;
        this.context = context;
    }

    public String getProxyHost() {
        return this.config.getHost();
    }

    public int getProxyPort() {
        return this.config.getPort();
    }

    public String getProxyUserName() {
        return this.config.getUsername();
    }

    /**
     * Asking for the password may prompt the user. On cancel, the handler is cancelled and null is
     * returned, so no password is used.
     */
    public String getProxyPassword() {
        try {
            return this.config.getPassword().getPassword(this.passwordPrompter.createRequest(this.context));
        } catch (PasswordStoreCancelledException e) {
            this.passwordPrompter.cancel();
            return null;
        }
    }

    /**
     * Records the connection outcome in the profile as acknowledged or failed.
     */
    public void acknowledgeProxyContext(boolean accepted, SVNErrorMessage svnErrorMessage) {
        this.config.setAcceptance(accepted ? AcceptanceState.acknowledged : AcceptanceState.failed);
    }
}
