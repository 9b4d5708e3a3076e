/*
 * Connection profile for plain "svn" URLs. createSvnUrl combines the inherited user info, server,
 * port and path, and writeTo and readFrom handle the svnserve settings after the base class's
 * fields.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public final class SvnProfile extends SimpleAuthProfile {
  private AutoStartSettings svnserveSettings;

  SvnProfile(ValueStore settings) {
    super(settings);
  }

  public SvnProfile(ValueStore settings, String server, String path, Integer port, String user) {
    super(settings, server, path, port, user);
  }

  @Override
  protected RepositoryLocation createSvnUrl() throws SVNException {
    // The scheme is fixed to "svn"; only the inherited fields vary the URL.
    return RepositoryLocation.create("svn", getUserInfo(), getServer(), getPort(), getPath());
  }

  public AutoStartSettings getSvnserveSettings() {
    // Created on demand. Once requested, the settings are written on every save.
    if (svnserveSettings == null) {
      svnserveSettings = new AutoStartSettings();
    }

    return svnserveSettings;
  }

  @Override
  public void writeTo(StateWriter writer) {
    super.writeTo(writer);

    // Omitted when never created. read then keeps the current value.
    if (svnserveSettings != null) {
      writer.writePersistable("svnserveSettings", svnserveSettings);
    }
  }

  @Override
  public void readFrom(StateReader reader) throws KeywordFormatException {
    // Base fields are read first, in the same order writeTo writes them.
    super.readFrom(reader);

    svnserveSettings = (AutoStartSettings) reader.readPersistable("svnserveSettings", svnserveSettings);
  }
}
