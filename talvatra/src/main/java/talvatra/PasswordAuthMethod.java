/*
 * Password authentication whose secret is a PasswordStoreAccess taken from the shared ValueStore,
 * created on the first getSecret call and saved or loaded under the "password" key.
 */
package talvatra;

public final class PasswordAuthMethod implements AuthMethod {
  private final ValueStore store;
  private PasswordStoreAccess secret;

  public PasswordAuthMethod(ValueStore store) {
    this.store = store;
  }

  /**
   * Hands the current secret to UrlFormatter, which stays null until getSecret or readFrom has set
   * it.
   */
  public void setRemember(boolean remember) {
    UrlFormatter.setRemember(secret, remember);
  }

  public PasswordStoreAccess getSecret() {
    if (secret == null) {
      secret = store.newValue();
    }
    return secret;
  }

  public void writeTo(StateWriter writer) {
    store.writeValue(writer, "password", secret);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    secret = store.readValue(reader, "password");
  }
}
