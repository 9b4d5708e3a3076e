package talvatra;

/**
 * getName and getProxyName both return the same name field.
 */
public final class ProxyConfiguration implements Persistable, NamedItem2 {
    private final ValueStore secretStore;

    private String name;
    private String host;
    /**
     * 8080 applies only if neither setPort nor loadFrom sets a port. The importer and the edit
     * dialog always set one.
     */
    private int port = 8080;
    private String username;
    private PasswordStoreAccess password;
    private AcceptanceState acceptance;

    public ProxyConfiguration(ValueStore secretStore) {
        this.secretStore = secretStore;
    }

    public String getName() {
        return name;
    }

    public String getProxyName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Created lazily from the secret store, so this never returns null. saveTo may still write
     * null if the password was never requested.
     */
    public PasswordStoreAccess getPassword() {
        if (null == password)
            password = secretStore.newValue();
        return password;
    }

    /**
     * A new object starts as unknown. loadFrom falls back to acknowledged when the stored state
     * has no entry.
     */
    public synchronized AcceptanceState getAcceptance() {
        if (null == acceptance)
            acceptance = AcceptanceState.unknown;
        return acceptance;
    }

    public synchronized void setAcceptance(AcceptanceState acceptance) {
        this.acceptance = acceptance;
    }

    public void writeTo(StateWriter writer) {
        writer.writeString("name", name);
        writer.writeString("host", host);
        writer.writeInt("port", port);
        writer.writeString("user", username);
        secretStore.writeValue(writer, "password", password);
        AcceptanceState.write(writer, "accepted", acceptance);
    }

    public void readFrom(StateReader reader) throws KeywordFormatException {
        name = reader.readString("name", name);
        host = reader.readString("host", host);
        port = reader.readInt("port", port);
        username = reader.readString("user", username);
        password = secretStore.readValue(reader, "password");
        acceptance = AcceptanceState.read(reader, "accepted", AcceptanceState.acknowledged);
    }
}
