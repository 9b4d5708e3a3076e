package talvatra;

/**
 * An http or https profile, which may connect through one of the proxies of the profile list
 * (stored as a reference to it); null for a direct connection.
 */
public abstract class ProxyAwareProfile extends SimpleAuthProfile {
  private ProxyConfiguration proxy;

  protected ProxyAwareProfile(ValueStore settings) {
    super(settings);
  }

  protected ProxyAwareProfile(ValueStore settings, String server, String path, Integer port, String userInfo) {
    super(settings, server, path, port, userInfo);
  }

  public final synchronized ProxyConfiguration getProxy() {
    return proxy;
  }

  public final synchronized void setProxy(ProxyConfiguration proxy) {
    this.proxy = proxy;
  }

  @Override
  public void writeTo(StateWriter writer) {
    super.writeTo(writer);
    writer.writeReference("proxy", proxy);
  }

  @Override
  public void readFrom(StateReader reader) throws KeywordFormatException {
    super.readFrom(reader);
    proxy = (ProxyConfiguration) reader.readReference("proxy", proxy);
  }
}
