/*
 * Base for a persisted repository connection. It keeps the server, path, port, an optional display
 * name, a text encoding and a last-used timestamp, and subclasses turn these into a repository URL
 * through createSvnUrl. getSvnUrl and the name and location getters rebuild the URL on each call
 * and convert SVNException into UnexpectedStateException. writeTo and readFrom share the same
 * string keys, so renaming one breaks reading saved state.
 */
package talvatra;

import java.util.Date;

import org.tmatesoft.svn.core.SVNException;

public abstract class RepositoryProfile implements Persistable, NamedItem2 {
  private final Object lock = new Object();
  private final ValueStore settings;
  private String server;
  private String path;
  private Integer port;
  private String name;
  private String textFileEncoding;
  /**
   * -1 marks a profile that was never touched; any value of zero or below makes getLastUsed return
   * null.
   */
  private long lastUsedTime = -1L;

  protected RepositoryProfile(ValueStore settings) {
    this.settings = settings;
  }

  protected RepositoryProfile(ValueStore settings, String server, String path, Integer port) {
    this.settings = settings;
    this.server = server;
    // Paths are stored with a leading slash: "repos/x" becomes "/repos/x", while "/repos/x" is
    // kept as given.
    this.path = path.startsWith("/") ? path : "/" + path;
    this.port = port;
  }

  public final String getName() {
    // Without a given name, the URL string serves as the display name, so getName throws when the
    // URL cannot be built.
    return name != null ? name : getSvnUrlString();
  }

  protected abstract RepositoryLocation createSvnUrl() throws SVNException;

  public Date getLastUsed() {
    return lastUsedTime <= 0 ? null : new Date(lastUsedTime);
  }

  /**
   * Records the current time as the last use and returns this profile's own lock object, so a
   * caller can stamp the profile and synchronize on it in one expression.
   */
  public final Object touch() {
    lastUsedTime = System.currentTimeMillis();

    return lock;
  }

  public final String getSvnUrlString() {
    return PathFormatter2.FORMATTER.format(getSvnUrl());
  }

  public final RepositoryLocation getSvnUrl() {
    try {
      return createSvnUrl();
    } catch (SVNException e) {
      throw new UnexpectedStateException(e);
    }
  }

  public final RepositoryLocation getLocation() {
    return getSvnUrl();
  }

  public final String getServer() {
    return server;
  }

  public final String getPath() {
    return path;
  }

  public final void setPath(String path) {
    this.path = path;
  }

  public final Integer getPort() {
    return port;
  }

  public final String getGivenName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  protected final ValueStore getSettings() {
    return settings;
  }

  public final String getTextFileEncoding() {
    return textFileEncoding;
  }

  public final void setTextFileEncoding(String encoding) {
    textFileEncoding = encoding;
  }

  public void writeTo(StateWriter writer) {
    writer.writeString("server", server);
    writer.writeString("path", path);
    writer.writeInteger("port", port);
    writer.writeString("name", name);
    writer.writeString("textFileEncoding", textFileEncoding);
    writer.writeLong("lastUsedTime", lastUsedTime);
  }

  /**
   * Each field's current value is passed as the default, so keys missing from the stored state
   * leave that field unchanged.
   */
  public void readFrom(StateReader reader) throws KeywordFormatException {
    server = reader.readString("server", server);
    path = reader.readString("path", path);
    port = reader.readInteger("port", port);
    name = reader.readString("name", name);
    textFileEncoding = reader.readString("textFileEncoding", textFileEncoding);
    lastUsedTime = reader.readLong("lastUsedTime", lastUsedTime);
  }
}
