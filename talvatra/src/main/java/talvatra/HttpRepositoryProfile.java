/*
 * Builds the plain-http repository location from the user info, server, port and path that the
 * inherited profile holds.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * Connection profile for repositories served over http.
 */
public final class HttpRepositoryProfile extends ProxyAwareProfile {

  HttpRepositoryProfile(ValueStore settings) {
    super(settings);
  }

  public HttpRepositoryProfile(ValueStore settings, String server, String path, Integer port, String userInfo) {
    super(settings, server, path, port, userInfo);
  }

  @Override
  protected RepositoryLocation createSvnUrl() throws SVNException {
    // The scheme string is the only difference from the https profile, and each call builds the
    // location anew from the current values.
    return RepositoryLocation.create("http", getUserInfo(), getServer(), getPort(), getPath());
  }
}
