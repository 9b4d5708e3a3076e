/*
 * Key-file authentication holding a private key file and a passphrase kept in a
 * PasswordStoreAccess from the shared ValueStore. The passphrase is created lazily by
 * getPassphrase, and writeTo and readFrom persist both values under "privateKeyFile" and
 * "passphrase".
 */
package talvatra;

import java.io.File;

public final class PublicKeyAuthMethod implements AuthMethod {
  private final ValueStore store;
  private File privateKeyFile;
  private PasswordStoreAccess passphrase;

  public PublicKeyAuthMethod(ValueStore store) {
    this.store = store;
  }

  public void setRemember(boolean remember) {
    UrlFormatter.setRemember(passphrase, remember);
  }

  public File getPrivateKeyFile() {
    return privateKeyFile;
  }

  public void setPrivateKeyFile(File privateKeyFile) {
    this.privateKeyFile = privateKeyFile;
  }

  /**
   * Created on first call, so the panel and the provider always get a store, even before readFrom
   * has run.
   */
  public PasswordStoreAccess getPassphrase() {
    if (passphrase == null) {
      passphrase = store.newValue();
    }
    return passphrase;
  }

  public void writeTo(StateWriter writer) {
    FileSettingsUtils.write(writer, "privateKeyFile", getPrivateKeyFile());
    store.writeValue(writer, "passphrase", passphrase);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    setPrivateKeyFile(FileSettingsUtils.read(reader, "privateKeyFile", getPrivateKeyFile()));
    passphrase = store.readValue(reader, "passphrase");
  }
}
