package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.auth.SVNAuthentication;
import org.tmatesoft.svn.core.auth.SVNSSLAuthentication;

/**
 * Offers the SSL client certificate of an https profile, with its passphrase from the password
 * store. A certificate the server rejected is not offered again in the same attempt.
 */
final class SslAuthenticationManager {
	private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.repository");

	private final RepositoryProfileManager profileManager;
	private final AuthHandler authHandler;
	private final ValueSource context;
	private final Map authenticationToProfile = new HashMap();

	SslAuthenticationManager(RepositoryProfileManager profileManager, AuthHandler authHandler, ValueSource context) {
		this.profileManager = profileManager;
		this.authHandler = authHandler;
		this.context = context;
	}

	/**
	 * Null without an https profile or client certificate, or when the certificate was rejected.
	 * A cancelled master password prompt cancels the connection.
	 */
	public SVNAuthentication authenticate(RepositoryLocation location, boolean next) throws SVNCancelException {
		RepositoryProfile profile = profileManager.findProfile(location);
		if (next || !(profile instanceof HttpsRepositoryProfile)) {
			return null;
		}
		SslCredentials ssl = ((HttpsRepositoryProfile) profile).connector();
		if (ssl.getCertificateFile() == null) {
			return null;
		}
		String passphrase;
		try {
			passphrase = ssl.getPassphraseHolder().getPassword(authHandler.createRequest(context));
		} catch (PasswordStoreCancelledException e) {
			authHandler.cancel();
			throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
		}
		SVNSSLAuthentication authentication = SVNSSLAuthentication.newInstance(ssl.getCertificateFile(),
				passphrase != null ? passphrase.toCharArray() : null, false, location.toSvnUrl(), false);
		synchronized (authenticationToProfile) {
			authenticationToProfile.put(authentication, profile);
		}
		return authentication;
	}

	/**
	 * The profile that issued the authentication, null for an unknown one.
	 */
	public RepositoryProfile finishAuthentication(SVNSSLAuthentication authentication, String errorText, boolean accepted) {
		RepositoryProfile profile;
		synchronized (authenticationToProfile) {
			profile = (RepositoryProfile) authenticationToProfile.remove(authentication);
		}
		if (profile != null && !accepted) {
			LOG.warn("SSL client certificate rejected for " + profile.getSvnUrl() + ": " + errorText);
		}
		return profile;
	}
}
