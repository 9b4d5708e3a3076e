/*
 * Forwards each authentication, proxy, trust, timeout and tunnel request from SVNKit to the shared
 * manager. Wherever a method receives a URL, it passes the profile's URL in its place.
 * Acknowledgements, the forced flag and the timeouts pass through unchanged.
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
 * Authenticates every URL of a connection as the URL of one profile, through the manager: used
 * while the repository root of that profile is looked up, where the URLs asked for (the root)
 * may lie above the profile's own URL.
 */
final class SvnAuthenticationProvider implements SvnAuthTunnelProvider {
	private final RepositoryProfile profile;
	private final SvnAuthenticationManager manager;
	private final ValueSource context;

	SvnAuthenticationProvider(RepositoryProfile profile, SvnAuthenticationManager manager, ValueSource context) {
		this.profile = profile;
		this.manager = manager;
		this.context = context;
	}

	/**
	 * Derived anew from the profile on each call rather than cached; every URL-taking method below
	 * passes this instead of its own argument.
	 */
	private SVNURL profileUrl() {
		return profile.getSvnUrl().toSvnUrl();
	}

	public void setAuthenticationProvider(ISVNAuthenticationProvider provider) {
		manager.setAuthenticationProvider(provider);
	}

	/**
	 * The url argument is ignored, so proxy settings are chosen for the profile's URL even when
	 * SVNKit asks about the repository root above it.
	 */
	public ISVNProxyManager getProxyManager(SVNURL url) throws SVNException {
		return manager.getProxyManager(profileUrl());
	}

	public TrustManager getTrustManager(SVNURL url) throws SVNException {
		return manager.getTrustManager(profileUrl());
	}

	/**
	 * Credentials are looked up for the profile's URL, while kind and realm pass through as SVNKit
	 * gives them; getNextAuthentication does the same.
	 */
	public SVNAuthentication getFirstAuthentication(String kind, String realm, SVNURL url) throws SVNException {
		return manager.getFirstAuthentication(kind, realm, profileUrl());
	}

	public SVNAuthentication getNextAuthentication(String kind, String realm, SVNURL url) throws SVNException {
		return manager.getNextAuthentication(kind, realm, profileUrl());
	}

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

	public int getReadTimeout(SVNRepository repository) {
		return manager.getReadTimeout(repository);
	}

	public int getConnectTimeout(SVNRepository repository) {
		return manager.getConnectTimeout(repository);
	}

	/**
	 * The connector depends on the profile alone, so url plays no part here either.
	 */
	public ISVNConnector createTunnelConnector(SVNURL url) {
		return SvnAuthenticationManager.connectorFor(profile);
	}
}
