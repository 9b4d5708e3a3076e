/*
 * Adds three things to the base profile: an SSH authentication connector, an SSH user name, and a
 * flag deciding whether the connector's login name goes into the URL. writeTo and readFrom handle
 * the base fields first and then three extra keys.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * Connection profile for Subversion connections over SSH.
 */
public final class SvnSshProfile extends RepositoryProfile {
  private SshAuthentication connector;
  private String sshUserName;
  private boolean addSshUsernameToUrl;

  SvnSshProfile(ValueStore settings) {
    super(settings);
  }

  public SvnSshProfile(ValueStore settings, String server, String path, Integer port, boolean addSshUsernameToUrl) {
    super(settings, server, path, port);
    this.addSshUsernameToUrl = addSshUsernameToUrl;
  }

  @Override
  protected RepositoryLocation createSvnUrl() throws SVNException {
    // With the flag off, the URL carries no user info. With it on and a login name x, the URL is
    // svn+ssh with x as its user info.
    return RepositoryLocation.create("svn+ssh",
                                  addSshUsernameToUrl ? getConnector().getLoginName() : null,
                                  getServer(), getPort(), getPath());
  }

  public synchronized SshAuthentication getConnector() {
    // Created on first use from the shared settings store, so writeTo stores null for a connector
    // that was never requested.
    if (connector == null) {
      connector = new SshAuthentication(getSettings());
    }

    return connector;
  }

  public synchronized String getSshUserName() {
    return sshUserName;
  }

  public synchronized void setSshUserName(String userName) {
    sshUserName = userName;
  }

  public synchronized boolean isAddSshUsernameToUrl() {
    return addSshUsernameToUrl;
  }


  @Override
  public void writeTo(StateWriter writer) {
    super.writeTo(writer);

    writer.writePersistable("connector", connector);
    // The key "svnUserName" holds the SSH user name; readFrom reads the same key, so changing it
    // in one place would leave saved values unread.
    writer.writeString("svnUserName", sshUserName);
    writer.writeBoolean("addSshUsernameToURL", addSshUsernameToUrl);
  }

  @Override
  public void readFrom(StateReader reader) throws KeywordFormatException {
    super.readFrom(reader);

    connector = (SshAuthentication) reader.readPersistable("connector",  connector);
    sshUserName = reader.readString("svnUserName", sshUserName);
    addSshUsernameToUrl = reader.readBoolean("addSshUsernameToURL", addSshUsernameToUrl);
  }
}
