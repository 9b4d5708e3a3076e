package talvatra;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the server certificate of an https profile when the Java trust store does, or when its
 * fingerprint is the one accepted for the profile; otherwise the user is asked, and an accepted
 * fingerprint is kept in the profile.
 */
final class FingerprintTrustManager implements X509TrustManager {
	private final HttpsRepositoryProfile profile;
	private final FingerprintPrompter prompter;

	FingerprintTrustManager(HttpsRepositoryProfile profile, FingerprintPrompter prompter) {
		this.profile = profile;
		this.prompter = prompter;
	}

	/**
	 * The profile whose connection this manager checks.
	 */
	public RepositoryProfile getSession() {
		return profile;
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (chain == null || chain.length == 0) {
			throw new CertificateException("No server certificate.");
		}
		try {
			getDefaultTrustManager().checkServerTrusted(chain, authType);
			return;
		} catch (CertificateException e) {
			// Not vouched for by a known authority: the fingerprint decides.
		}
		String fingerprint = fingerprint(chain[0]);
		SslCredentials ssl = profile.connector();
		if (fingerprint.equals(ssl.getFingerprint())) {
			return;
		}
		if (!prompter.confirm(profile.getServer(), chain[0], fingerprint)) {
			ssl.setAcceptanceState(AcceptanceState.failed);
			throw new CertificateException("Server certificate rejected: " + fingerprint);
		}
		ssl.setFingerprint(fingerprint);
		ssl.setAcceptanceState(AcceptanceState.acknowledged);
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		throw new CertificateException("Client certificates are not checked here.");
	}

	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

	/**
	 * Hex SHA-1 digest of the encoded certificate, bytes separated by colons.
	 */
	static String fingerprint(X509Certificate certificate) throws CertificateException {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded());
			StringBuilder result = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				if (i > 0) {
					result.append(':');
				}
				result.append(Strings.toHex(digest[i], 2));
			}
			return result.toString();
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
	}

	private static X509TrustManager getDefaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			TrustManager[] managers = factory.getTrustManagers();
			for (int i = 0; i < managers.length; i++) {
				if (managers[i] instanceof X509TrustManager) {
					return (X509TrustManager) managers[i];
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No default trust manager.");
	}
}
