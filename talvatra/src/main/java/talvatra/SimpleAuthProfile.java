package talvatra;

/**
 * A profile that logs in with user name and password (svn, http, https): the password lives in
 * the profile's value store, and the acceptance records whether the server took them.
 */
public abstract class SimpleAuthProfile extends RepositoryProfile {
  private String userInfo;
  private String username;
  private PasswordStoreAccess password;
  private AcceptanceState acceptance;

  protected SimpleAuthProfile(ValueStore settings) {
    super(settings);
  }

  /**
   * The user part of the URL also serves as the first user name.
   */
  protected SimpleAuthProfile(ValueStore settings, String server, String path, Integer port, String userInfo) {
    super(settings, server, path, port);
    this.userInfo = userInfo;
    this.username = userInfo;
  }

  /**
   * The user part of the repository URL, null for none.
   */
  protected final String getUserInfo() {
    return userInfo;
  }

  public final synchronized String getUsername() {
    return username;
  }

  public final synchronized void setUsername(String username) {
    this.username = username;
  }

  public final String getServerSettings() {
    return getUsername();
  }

  public final void setServerSettings(String username) {
    setUsername(username);
  }

  /**
   * Created in the value store on first use.
   */
  public final synchronized PasswordStoreAccess passwordStore() {
    if (password == null) {
      password = getSettings().newValue();
    }
    return password;
  }

  public final synchronized boolean isAcknowledged() {
    return acceptance == AcceptanceState.acknowledged;
  }

  /**
   * Ends a pending attempt: accepted, or failed so that the login dialog shows again.
   */
  public final synchronized void setAcknowledged(boolean acknowledged) {
    acceptance = acknowledged ? AcceptanceState.acknowledged : AcceptanceState.failed;
  }

  public final synchronized boolean isPending() {
    return acceptance == AcceptanceState.pending;
  }

  public final synchronized void markPending() {
    acceptance = AcceptanceState.pending;
  }

  @Override
  public void writeTo(StateWriter writer) {
    super.writeTo(writer);
    writer.writeString("userInfo", userInfo);
    writer.writeString("user", username);
    getSettings().writeValue(writer, "password", password);
    AcceptanceState.write(writer, "accepted", acceptance);
  }

  @Override
  public void readFrom(StateReader reader) throws KeywordFormatException {
    super.readFrom(reader);
    userInfo = reader.readString("userInfo", userInfo);
    username = reader.readString("user", username);
    password = getSettings().readValue(reader, "password");
    acceptance = AcceptanceState.read(reader, "accepted", acceptance);
  }
}
