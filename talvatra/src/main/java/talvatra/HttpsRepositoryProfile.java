package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * Connection profile for repositories served over https: besides user, password and proxy it
 * keeps the SSL client certificate and the accepted server certificate.
 */
public final class HttpsRepositoryProfile extends ProxyAwareProfile {
  private SslCredentials connector;

  HttpsRepositoryProfile(ValueStore settings) {
    super(settings);
  }

  public HttpsRepositoryProfile(ValueStore settings, String server, String path, Integer port, String userInfo) {
    super(settings, server, path, port, userInfo);
  }

  @Override
  protected RepositoryLocation createSvnUrl() throws SVNException {
    return RepositoryLocation.create("https", getUserInfo(), getServer(), getPort(), getPath());
  }

  public synchronized SslCredentials connector() {
    if (connector == null) {
      connector = new SslCredentials(getSettings());
    }
    return connector;
  }

  @Override
  public void writeTo(StateWriter writer) {
    super.writeTo(writer);
    writer.writeChild("ssl", connector);
  }

  @Override
  public void readFrom(StateReader reader) throws KeywordFormatException {
    super.readFrom(reader);
    connector = (SslCredentials) reader.readChild("ssl", connector);
  }
}
