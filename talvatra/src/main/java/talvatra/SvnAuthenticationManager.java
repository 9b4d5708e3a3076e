/*
 * Answers SVNKit's authentication, proxy, trust-manager, timeout and tunnel requests by finding
 * the repository profile for each URL. It delegates to password, SSH or SSL handlers that share
 * one profile manager, and caches profiles found for a location under a lock. When a credential or
 * trust manager is acknowledged as accepted, a tracked profile is untracked and its repository
 * root is fetched with a separate client and stored on the profile. One
 * NonInteractiveAuthentication decides for all handlers whether prompts may appear; it is reset
 * when the password store prompt is cancelled.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.TrustManager;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationProvider;
import org.tmatesoft.svn.core.auth.ISVNProxyManager;
import org.tmatesoft.svn.core.auth.SVNAuthentication;
import org.tmatesoft.svn.core.auth.SVNPasswordAuthentication;
import org.tmatesoft.svn.core.auth.SVNSSHAuthentication;
import org.tmatesoft.svn.core.auth.SVNSSLAuthentication;
import org.tmatesoft.svn.core.auth.SVNUserNameAuthentication;
import org.tmatesoft.svn.core.internal.io.svn.ISVNConnector;
import org.tmatesoft.svn.core.io.SVNRepository;

public final class SvnAuthenticationManager implements SvnAuthTunnelProvider {

	private static final Logger2 log = LoggerFactory2.getLogger("talvatra.repository");
	
	private final RepositoryProfileManager repositoryProvider;
	/**
	 * Maps RepositoryLocation to the profile found for it. A null result is stored too, but a null
	 * lookup counts as a miss and is fetched again.
	 */
	private final Map repositoryCache;
	private final PasswordAuthenticationProvider passwordHandler;
	private final SshAuthenticationProvider sshHandler;
	private final SslAuthenticationManager sslHandler;
	private final TimeoutSettings timeouts;
	/**
	 * The shared NonInteractiveAuthentication, reset when saving proxy credentials is cancelled.
	 */
	private final AuthHandler connectionReset;
	final ValueSource context;
	
	/**
	 * All three handlers get the same profile manager, non-interactive policy and context, so they
	 * see one set of profiles.
	 */
	public static SvnAuthenticationManager create(TimeoutSettings timeouts, RepositoryProfiles profiles, Interactivity interactivity, ValueSource context) {
		RepositoryProfileManager profileManager = new RepositoryProfileManager(profiles);
		TunnelListSettings tunnelSettings = profiles.getTunnels();
		NonInteractiveAuthentication nonInteractive = new NonInteractiveAuthentication(interactivity);
		SshAuthenticationProvider sshHandler = new SshAuthenticationProvider(profileManager, tunnelSettings, nonInteractive, context);
		SslAuthenticationManager sslHandler = new SslAuthenticationManager(profileManager, nonInteractive, context);
		PasswordAuthenticationProvider passwordHandler = new PasswordAuthenticationProvider(profileManager, nonInteractive, context);
		return new SvnAuthenticationManager(passwordHandler, sshHandler, sslHandler, profileManager, timeouts, nonInteractive, context);
	}
	
	/**
	 * Returns a tunnel connector only for an SSH profile whose connector uses tunnel
	 * authentication with a tunnel defined. Any other profile, or null, gives null.
	 */
	public static ISVNConnector connectorFor(RepositoryProfile profile) {
		if (profile == null || !(profile instanceof SvnSshProfile)) {
			return null;
		}
		SvnSshProfile sshProfile = (SvnSshProfile) profile;
		AuthMethod method = sshProfile.getConnector().getAuthentication();
		if (!(method instanceof TunnelAuthMethod)) {
			return null;
		}
		TunnelAuthMethod tunnelAuth = (TunnelAuthMethod) method;
		TunnelDefinition tunnel = tunnelAuth.getTunnel();
		return tunnel != null ? new SshTunnelConnector(tunnel) : null;
	}

	private SvnAuthenticationManager(PasswordAuthenticationProvider passwordHandler, SshAuthenticationProvider sshHandler,
			SslAuthenticationManager sslHandler, RepositoryProfileManager repositoryProvider, TimeoutSettings timeouts, AuthHandler connectionReset, ValueSource context) {
		this.repositoryProvider = repositoryProvider;
		this.repositoryCache = new HashMap();
		this.passwordHandler = passwordHandler;
		this.sshHandler = sshHandler;
		this.sslHandler = sslHandler;
		this.timeouts = timeouts;
		this.connectionReset = connectionReset;
		this.context = context;
	}

	public ISVNProxyManager getProxyManager(SVNURL url) throws SVNException {
		RepositoryProfile profile = getRepository(RepositoryLocation.fromUrl(url));
		if (!(profile instanceof ProxyAwareProfile)) {
			return null;
		}
		
		// Proxy work is synchronized on the object profile.touch returns, so threads getting the
		// same object wait for each other's prompt.
		synchronized (profile.touch()) {
			ProxyConfiguration proxy = ((ProxyAwareProfile) profile).getProxy();
			if (proxy == null) {
				return null;
			}

			// A prompt is shown when a proxy user is set and either the password is neither
			// master-protected nor in an open store, or the proxy login last failed.
			if (proxy.getUsername() != null
					&& (!proxy.getPassword().isUsingMasterPassword() && !proxy.getPassword().isStoreOpen() || proxy.getAcceptance() == AcceptanceState.failed)) {
				// The dialog is created on the event thread. Declining it cancels the SVN
				// operation.
				ProxyLoginDialog dialog = (ProxyLoginDialog) EdtChecks.callOnEdt(new AuthenticationDialogFactory(this));
				dialog.loadProfile(proxy);
				if (!Dialogs.confirm(dialog, context)) {
					throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
				}

				try {
					dialog.saveProfile(proxy);
				} catch (PasswordStoreCancelledException e) {
					connectionReset.reset();
					throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
				}
			}

			return new ProxyManagerAdapter(proxy, connectionReset, context);
		}
	}
	
	public TrustManager getTrustManager(SVNURL url) {
		RepositoryProfile profile = getRepository(RepositoryLocation.fromUrl(url));
		// Only HTTPS profiles get a trust manager. It checks fingerprints and can prompt through
		// the context.
		if (!(profile instanceof HttpsRepositoryProfile)) {
			return null;
		}
		
		HttpsRepositoryProfile httpsProfile = (HttpsRepositoryProfile) profile;
		return new FingerprintTrustManager(httpsProfile, new FingerprintPrompter(context));
	}	
	
	/**
	 * getFirstAuthentication and getNextAuthentication differ only in the next flag; the realm is
	 * not used.
	 */
	public SVNAuthentication getFirstAuthentication(String kind, String realm, SVNURL url) throws SVNException {
		return findAuthentication(kind, RepositoryLocation.fromUrl(url), false);
	}

	public SVNAuthentication getNextAuthentication(String kind, String realm, SVNURL url) throws SVNException {
		return findAuthentication(kind, RepositoryLocation.fromUrl(url), true);
	}
	
	public void acknowledgeAuthentication(boolean accepted, String kind, String realm, SVNErrorMessage message, SVNAuthentication authentication) {
		if (log.isDebugEnabled()) {
			log.debug("Authentication " + ActionNames.toDebugString(authentication) + " acknowledged (accepted=" + accepted + ", kind=" + kind + ", realm=" + realm);
		}
		if (authentication == null) {
			return;
		}
		
		String errorText;
		// Error text comes from the cause when there is one, otherwise from the full message. It
		// stays null when there is no message.
		if (message != null && message.getCause() != null) {
			errorText = SvnErrors.fromThrowable(message.getCause());
		} else {
			errorText = message != null ? SvnErrors.fromMessage(message.getFullMessage()) : null;
		}
		
		RepositoryProfile profile;
		// The matching handler records the outcome and returns the profile used. User-name
		// credentials yield no profile, and an unknown type throws.
		if (authentication instanceof SVNPasswordAuthentication) {
			profile = passwordHandler.consumeAuthentication((SVNPasswordAuthentication) authentication, errorText, accepted);
		} else if (authentication instanceof SVNSSHAuthentication) {
			profile = sshHandler.finishAuthentication((SVNSSHAuthentication) authentication, errorText, accepted);
		} else if (authentication instanceof SVNSSLAuthentication) {
			profile = sslHandler.finishAuthentication((SVNSSLAuthentication) authentication, errorText, accepted);
		} else if (authentication instanceof SVNUserNameAuthentication) {
			profile = null;
		} else {
			throw new UnexpectedStateException();
		}
		
		// Only accepted credentials that have a profile go on to the root lookup.
		if (!accepted || profile == null) {
			return;
		}
		if (ensureRepositoryRoot(profile)) {
			return;
		}
		// The root could not be determined: password profiles are only logged, others are tracked again
		if (authentication instanceof SVNPasswordAuthentication) {
			log.warn("Could not determine Repository Root for acknowledged profile " + profile.getSvnUrl());
		} else {
			repositoryProvider.trackProfile(profile);
		}
	}

	public void acknowledgeTrustManager(TrustManager manager) {
		// Only FingerprintTrustManager instances from getTrustManager are accepted. Its session
		// profile goes through the same root lookup, and the result is ignored.
		Preconditions.checkArgument(manager instanceof FingerprintTrustManager);

		FingerprintTrustManager trustManager = (FingerprintTrustManager) manager;
		if (log.isDebugEnabled()) {
			log.debug("Trustmanager " + ActionNames.toDebugString(trustManager) + " acknowledged.");
		}
		ensureRepositoryRoot(trustManager.getSession());
	}
	
	/**
	 * The provider passed in is ignored, and isAuthenticationForced returns false.
	 */
	public void setAuthenticationProvider(ISVNAuthenticationProvider provider) {
	}

	public boolean isAuthenticationForced() {
		return false;
	}

	/**
	 * Both timeouts come from the settings alone, the same for each repository.
	 */
	public int getReadTimeout(SVNRepository repository) {
		return timeouts.getReadTimeout();
	}

	public int getConnectTimeout(SVNRepository repository) {
		return timeouts.getConnectTimeout();
	}

	public ISVNConnector createTunnelConnector(SVNURL url) {
		// An UnexpectedStateException from the lookup yields no tunnel rather than an error.
		try {
			return connectorFor(getRepository(RepositoryLocation.fromUrl(url)));
		} catch (UnexpectedStateException e) {
			return null;
		}
	}
	
	private RepositoryProfile getRepository(RepositoryLocation location) {
		synchronized (repositoryCache) {
			RepositoryProfile cached = (RepositoryProfile) repositoryCache.get(location);
			if (cached != null) {
				return cached;
			}
			
			RepositoryProfile fetched = repositoryProvider.findProfile(location);
			repositoryCache.put(location, fetched);
			return fetched;
		}
	}
	
	/**
	 * Returns true when the profile is not tracked or its root was fetched, and false only when
	 * the fetch throws. Untracking before the fetch means an acknowledgement for the same profile
	 * arriving during it returns true at once.
	 */
	private boolean ensureRepositoryRoot(RepositoryProfile profile) {
		if (!repositoryProvider.getTrackedProfiles().contains(profile)) {
			return true;
		}
		log.info("Getting root for " + profile.getSvnUrl());
		repositoryProvider.untrackProfile(profile);

		try {
			fetchRepositoryRoot(profile);
			return true;
		} catch (SVNException e) {
			return false;
		}
	}

	private SVNAuthentication findAuthentication(String kind, RepositoryLocation location, boolean next) throws SVNException {
		if (log.isDebugEnabled()) {
			log.debug("Requested authentication for " + location + " (kind=" + kind + ", next=" + next + ")");
		}
		if (location == null) {
			return null;
		}
		
		SVNAuthentication authentication;
		// Maps SVNKit credential kinds to handlers: svn.simple to passwords, svn.username and
		// svn.ssh to the SSH handler, and the SSL client passphrase to the SSL handler. Other
		// kinds get null.
		if (kind.equals("svn.simple")) {
			authentication = passwordHandler.requestAuthentication(location, next);
		} else if (kind.equals("svn.username")) {
			authentication = sshHandler.getAuthentication(location, next);
		} else if (kind.equals("svn.ssh")) {
			authentication = sshHandler.getSshAuthentication(location, next);
		} else if (kind.equals("svn.ssl.client-passphrase")) {
			authentication = sslHandler.authenticate(location, next);
		} else {
			authentication = null;
		}
		
		if (log.isDebugEnabled()) {
			log.debug("Returning authentication " + (authentication != null ? ActionNames.toDebugString(authentication) : "NULL") + " for " + location +
					" (kind=" + kind + ", next=" + next + ")");
		}
		return authentication;
	}

	/**
	 * Builds a one-off client whose authentication provider is tied to this profile and manager.
	 * It asks that client for the repository root and stores the root URL's path on the profile.
	 * The client is disposed even when the query throws.
	 */
	private void fetchRepositoryRoot(RepositoryProfile profile) throws SVNException {
		ClientOptions options = ClientOptions.create();
		SvnAuthenticationProvider authProvider = new SvnAuthenticationProvider(profile, this, context);
		options.setAuthenticationProvider(authProvider);
		ClientFactory clientFactory = ContextFactory.create(options, authProvider, null, new NoOpLocationListener()).createClientManager();
		try {
			profile.setPath(RepositoryQueries.getRepositoryRoot(profile.getSvnUrl(), clientFactory).getUrl().getPath());
		} finally {
			clientFactory.dispose();
		}
	}

}
