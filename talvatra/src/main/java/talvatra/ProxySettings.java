package talvatra;

/**
 * The HTTP proxy the update check connects through: host and port, none when the host is empty.
 * Stored as a nested "UpdateProxySettings" node of the update check settings.
 */
public final class ProxySettings implements Persistable {
  private String host;
  private int port = 8080;

  public static TypeRegistry typeRegistry() {
    final DefaultTypeRegistry registry = new DefaultTypeRegistry();
    registry.registerWithClass("UpdateProxySettings", ProxySettings.class, new ObjectCreator() {
      public Persistable create() {
        return new ProxySettings();
      }
    });
    return registry;
  }

  /**
   * The proxy to connect through; a direct connection when no host is set.
   */
  public java.net.Proxy toProxy() {
    if (host == null || host.trim().length() == 0) {
      return java.net.Proxy.NO_PROXY;
    }
    return new java.net.Proxy(java.net.Proxy.Type.HTTP, java.net.InetSocketAddress.createUnresolved(host.trim(), port));
  }

  public void writeTo(StateWriter writer) {
    writer.writeString("proxyHost", host);
    writer.writeInt("proxyPort", port);
  }

  /**
   * Also reads the keys that older settings kept inline in the update check settings.
   */
  public void readFrom(StateReader reader) throws KeywordFormatException {
    host = reader.readString("proxyHost", host);
    port = reader.readInt("proxyPort", port);
  }
}
