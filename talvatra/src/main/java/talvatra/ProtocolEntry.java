package talvatra;

/**
 * Pairs a stored secret with the protocol label ("SSH", "SSL" or "SVN") that ProtocolColumn shows
 * before it. url holds a PasswordStoreAccess, not an address.
 */
final class ProtocolEntry {

    private final PasswordStoreAccess url;
    private final String protocol;

    public ProtocolEntry(final PasswordStoreAccess url, final String protocol) {
        super();
        this.url = url;
        this.protocol = protocol;
    }

    /**
     * Returns the url of the instance.
     * @return the url of the object
     */
    public PasswordStoreAccess getUrl() {
        return url;
    }

    /**
     * Returns the protocol of the instance.
     * @return the protocol of the object
     */
    public String getProtocol() {
        return protocol;
    }
}
