/*
 * Picks the profile subclass from the URL's protocol by exact, case-sensitive string match and
 * passes the host, repository path, port and user info to it. Only http, https, svn and svn+ssh
 * are accepted; any other protocol raises ClientException.
 */
package talvatra;

public final class RepositoryProfileFactory {

  public static RepositoryProfile create(ValueStore settings, RepositoryLocation url) {
    RepositoryProfile profile;

    if (url.getProtocol().equals("http")) {
      profile = new HttpRepositoryProfile(settings, url.getHost(), url.getRepoPath().asString(), url.getPort(), url
          .getUserInfo());
    } else if (url.getProtocol().equals("https")) {
      profile = new HttpsRepositoryProfile(settings, url.getHost(), url.getRepoPath().asString(), url.getPort(), url.getUserInfo());
    } else if (url.getProtocol().equals("svn")) {
      profile = new SvnProfile(settings, url.getHost(), url.getRepoPath().asString(), url.getPort(), url.getUserInfo());
    } else if (url.getProtocol().equals("svn+ssh")) {
      String username = url.getUserInfo();
      // For svn+ssh, a present user name both turns on embedding it in the URL and becomes the
      // connector's login name.
      SvnSshProfile p = new SvnSshProfile(settings, url.getHost(), url.getRepoPath().asString(), url.getPort(), username != null);
      p.getConnector().setLoginName(username);
      profile = p;
    } else {
      throw new ClientException("Don't know protocol '" + url.getProtocol() + "'.");
    }

    return profile;
  }
}
