/*
 * Table column that lists a profile's stored secrets per protocol. SSH profiles with a login name
 * give their password or key passphrase. HTTPS profiles with a certificate file give its
 * passphrase. SimpleAuthProfile instances with a user name give their SVN password. With the
 * filter enabled, only entries using the master password are kept, and their text comes from
 * getPassword instead of UrlFormatter. Several entries are joined as "protocol: text" pairs
 * separated by commas.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ProtocolColumn extends ComparingRenderer {
    private final int index;
    private boolean filterEnabled;

    /**
     * An SSH profile yields at most one entry: none without a login name or with tunnel
     * authentication, one for password or public-key authentication. Any other authentication
     * method throws UnexpectedStateException.
     */
    private static List getProtocols(@NotNull RepositoryProfile profile) {
        if (profile instanceof SvnSshProfile) {
            final SvnSshProfile svn = (SvnSshProfile) profile;
            final SshAuthentication authentication = svn.getConnector();

            if (authentication.getLoginName() == null) {
                return Collections.emptyList();
            }

            final AuthMethod method = authentication.getAuthentication();

            if (method instanceof TunnelAuthMethod) {
                return Collections.emptyList();
            }

            if (method instanceof PasswordAuthMethod) {
                final PasswordAuthMethod password = (PasswordAuthMethod) method;
                final PasswordStoreAccess secret = password.getSecret();

                return Collections.singletonList(new ProtocolEntry(secret, "SSH"));
            }

            if (method instanceof PublicKeyAuthMethod) {
                final PublicKeyAuthMethod publicKey = (PublicKeyAuthMethod) method;
                final PasswordStoreAccess secret = publicKey.getPassphrase();

                return Collections.singletonList(new ProtocolEntry(secret, "SSH"));
            }

            throw new UnexpectedStateException();
        }

        // The HTTPS and SimpleAuthProfile checks are independent, so a profile matching both gives
        // two entries, SSL before SVN.
        final List urls = new ArrayList();

        if (profile instanceof HttpsRepositoryProfile) {
            final HttpsRepositoryProfile ssl = (HttpsRepositoryProfile) profile;
            final SslCredentials connector = ssl.connector();
            final PasswordStoreAccess passphraseHolder = connector.getPassphraseHolder();

            // The SSL entry needs both a certificate file and a passphrase holder; either one
            // missing gives no entry.
            if (connector.getCertificateFile() != null && passphraseHolder != null) {
                urls.add(new ProtocolEntry(passphraseHolder, "SSL"));
            }
        }


        if (profile instanceof SimpleAuthProfile) {
            final SimpleAuthProfile svn = (SimpleAuthProfile) profile;

            if (svn.getUsername() != null) {
                urls.add(new ProtocolEntry(svn.passwordStore(), "SVN"));
            }
        }

        return urls;
    }

    public ProtocolColumn(int index) {
        super(Messages.protocolColumnTitle());

        this.index = index;
    }

    protected String getProtocolText(RepositoryProfile profile) {
        // Copies into an ArrayList because the lists from getProtocols may be immutable, and the
        // filter below removes from this list.
        final List<ProtocolEntry> urls = new ArrayList<ProtocolEntry>(getProtocols(profile));

        if (urls.isEmpty()) {
            return null;
        }

        if (filterEnabled) {
            for (final Iterator<ProtocolEntry> it = urls.iterator(); it.hasNext(); ) {
                final ProtocolEntry entry = it.next();

                if (!entry.getUrl().isUsingMasterPassword()) {
                    it.remove();
                }
            }
        }

        // A single entry is shown without a protocol prefix. Two entries give text such as "SSL:
        // a, SVN: b". If the filter removed every entry, this branch produces an empty string
        // rather than null.
        if (urls.size() == 1) {
            return formatUrl(urls.get(0).getUrl());
        } else {
            final StringBuilder buffer = new StringBuilder();

            boolean first = true;

            for (final ProtocolEntry entry : urls) {
                if (!first) {
                    buffer.append(", ");
                }

                buffer.append(entry.getProtocol());
                buffer.append(": ");
                buffer.append(formatUrl(entry.getUrl()));

                first = false;
            }

            return buffer.toString();
        }
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    /**
     * Returns the index of the instance.
     * @return the index of the object
     */
    public int getIndex() {
        return index;
    }

    private String formatUrl(PasswordStoreAccess password) {
        if (filterEnabled) {
            // In filter mode the secret is read with a null argument. A cancellation is turned
            // into UnexpectedStateException.
            try {
                return password.getPassword(null);
            } catch (PasswordStoreCancelledException e) {
                // should not really occur
                throw new UnexpectedStateException();
            }
        }

        return UrlFormatter.format(password);
    }

    protected String toText(Object value) {
        return getProtocolText((RepositoryProfile) value);
    }
}
