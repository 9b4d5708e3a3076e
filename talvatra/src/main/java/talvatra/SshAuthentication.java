/*
 * Holds one profile's SSH login: the user name, the chosen AuthMethod and an AcceptanceState
 * telling whether these details have worked. Accessors synchronize on the instance.
 * getAuthentication falls back to a PasswordAuthMethod on the same storage, and getAcceptance
 * falls back to unknown. Each acceptance change is passed on to the method's remember setting, and
 * the three values persist under "loginName", "authentication" and "accepted".
 */
package talvatra;

public final class SshAuthentication implements Persistable {
  private final ValueStore storage;
  private String loginName;
  private AuthMethod authentication;
  private AcceptanceState acceptance;

  public SshAuthentication(ValueStore storage) {
    this.storage = storage;
  }

  public synchronized String getLoginName() {
    return loginName;
  }

  public synchronized void setLoginName(String loginName) {
    this.loginName = loginName;
  }

  public synchronized AuthMethod getAuthentication() {
    if (authentication == null) {
      authentication = new PasswordAuthMethod(storage);
    }
    return authentication;
  }

  public synchronized void setAuthentication(AuthMethod authentication) {
    this.authentication = authentication;
  }

  public synchronized AcceptanceState getAcceptance() {
    if (acceptance == null) {
      acceptance = AcceptanceState.unknown;
    }
    return acceptance;
  }

  /**
   * Acknowledged turns remembering on and failed turns it off, while other states leave the method
   * untouched; it reads the field directly, so a method must already be set or fetched.
   */
  public synchronized void setAcceptance(AcceptanceState acceptance) {
    this.acceptance = acceptance;

    if (acceptance == AcceptanceState.acknowledged) {
      authentication.setRemember(true);
    } else if (acceptance == AcceptanceState.failed) {
      authentication.setRemember(false);
    }
  }

  public ValueStore getStorage() {
    return storage;
  }

  public void writeTo(StateWriter writer) {
    writer.writeString("loginName", loginName);
    writer.writeChild("authentication", authentication);
    AcceptanceState.write(writer, "accepted", acceptance);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    loginName = reader.readString("loginName", loginName);
    authentication = (AuthMethod)reader.readChild("authentication", authentication);
    acceptance = AcceptanceState.read(reader, "accepted", acceptance);
  }
}
