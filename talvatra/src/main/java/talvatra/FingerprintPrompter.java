package talvatra;

import java.security.cert.X509Certificate;

/**
 * Asks the user whether to trust a server certificate that no certificate authority vouches for
 * and that differs from the one accepted for the profile before.
 */
final class FingerprintPrompter {
	private final ValueSource context;

	FingerprintPrompter(ValueSource context) {
		this.context = context;
	}

	public boolean confirm(String server, X509Certificate certificate, String fingerprint) {
		String details = "Subject: " + certificate.getSubjectX500Principal().getName() + "\n"
				+ "Issuer: " + certificate.getIssuerX500Principal().getName() + "\n"
				+ "Valid: " + certificate.getNotBefore() + " - " + certificate.getNotAfter() + "\n"
				+ "Fingerprint (SHA-1): " + fingerprint;
		return Dialogs.confirm("Server Certificate",
				"The certificate of " + server + " is not trusted. Accept it for this profile?",
				details, "Accept", false, context);
	}
}
