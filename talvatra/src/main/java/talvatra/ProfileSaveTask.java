/*
 * Builds a profile list that holds only the edited profile, creates an SvnAuthenticationManager
 * over it once, and forwards every SVNKit authentication, proxy, trust, timeout and tunnel call to
 * that manager unchanged. Because one manager serves all calls, whatever it records between
 * getFirstAuthentication, getNextAuthentication and acknowledgeAuthentication carries across one
 * connection check.
 */
package talvatra;

import javax.net.ssl.TrustManager;

import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationProvider;
import org.tmatesoft.svn.core.auth.ISVNProxyManager;
import org.tmatesoft.svn.core.auth.SVNAuthentication;
import org.tmatesoft.svn.core.internal.io.svn.ISVNConnector;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * Authenticates the connection check of a profile being edited as if it were the only profile,
 * so that its own credentials, proxy and tunnel are used (and asked for), not those of a saved
 * profile for the same URL.
 */
final class ProfileSaveTask implements SvnAuthTunnelProvider {
	/**
	 * Made once in the constructor and never replaced; every method below delegates to it.
	 */
	private final SvnAuthenticationManager manager;

	ProfileSaveTask(RepositoryProfile profile, ValueSource context) {
		// The list is built on the edited profile's getSettings() value and given only this
		// profile, so lookups by URL can find nothing else.
		RepositoryProfiles profiles = new RepositoryProfiles(profile.getSettings());
		profiles.getMutableProfiles().add(profile);
		// Timeout settings are loaded as defaults here, once per task; the null argument is passed
		// on as it stands.
		manager = SvnAuthenticationManager.create(TimeoutSettings.loadDefaults(), profiles, null, context);
	}

	/**
	 * A provider set here is handed to the shared manager, which asks it when it needs
	 * credentials.
	 */
	public void setAuthenticationProvider(ISVNAuthenticationProvider provider) {
		manager.setAuthenticationProvider(provider);
	}

	public ISVNProxyManager getProxyManager(SVNURL url) throws SVNException {
		return manager.getProxyManager(url);
	}

	public TrustManager getTrustManager(SVNURL url) throws SVNException {
		return manager.getTrustManager(url);
	}

	public SVNAuthentication getFirstAuthentication(String kind, String realm, SVNURL url) throws SVNException {
		return manager.getFirstAuthentication(kind, realm, url);
	}

	public SVNAuthentication getNextAuthentication(String kind, String realm, SVNURL url) throws SVNException {
		return manager.getNextAuthentication(kind, realm, url);
	}

	/**
	 * SVNKit calls this after each attempt, with accepted telling whether the credentials worked;
	 * forwarding it lets the manager act on the outcome.
	 */
	public void acknowledgeAuthentication(boolean accepted, String kind, String realm, SVNErrorMessage message,
			SVNAuthentication authentication) throws SVNException {
		manager.acknowledgeAuthentication(accepted, kind, realm, message, authentication);
	}

	public void acknowledgeTrustManager(TrustManager trustManager) {
		manager.acknowledgeTrustManager(trustManager);
	}

	public boolean isAuthenticationForced() {
		return manager.isAuthenticationForced();
	}

	/**
	 * Answered by the manager from the default timeout settings it was given at construction.
	 */
	public int getReadTimeout(SVNRepository repository) {
		return manager.getReadTimeout(repository);
	}

	public int getConnectTimeout(SVNRepository repository) {
		return manager.getConnectTimeout(repository);
	}

	public ISVNConnector createTunnelConnector(SVNURL url) {
		return manager.createTunnelConnector(url);
	}
}
