package talvatra;

import java.io.File;

/**
 * The SSL side of an https profile: the client certificate file with its passphrase, and the
 * fingerprint of the server certificate the user accepted, with the state of that acceptance.
 */
public final class SslCredentials implements Persistable {
  private final ValueStore store;
  private File certificateFile;
  private PasswordStoreAccess passphrase;
  private String fingerprint;
  private AcceptanceState acceptance;

  public SslCredentials(ValueStore store) {
    this.store = store;
  }

  public synchronized File getCertificateFile() {
    return certificateFile;
  }

  public synchronized void setCertificateFile(File certificateFile) {
    this.certificateFile = certificateFile;
  }

  /**
   * Created in the value store on first use.
   */
  public synchronized PasswordStoreAccess getPassphraseHolder() {
    if (passphrase == null) {
      passphrase = store.newValue();
    }
    return passphrase;
  }

  public synchronized String getFingerprint() {
    return fingerprint;
  }

  public synchronized void setFingerprint(String fingerprint) {
    this.fingerprint = fingerprint;
  }

  public synchronized AcceptanceState getAcceptanceState() {
    return acceptance != null ? acceptance : AcceptanceState.unknown;
  }

  public synchronized void setAcceptanceState(AcceptanceState acceptance) {
    this.acceptance = acceptance;
  }

  public void writeTo(StateWriter writer) {
    FileSettingsUtils.write(writer, "certificateFile", certificateFile);
    store.writeValue(writer, "passphrase", passphrase);
    writer.writeString("fingerprint", fingerprint);
    AcceptanceState.write(writer, "accepted", acceptance);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    certificateFile = FileSettingsUtils.read(reader, "certificateFile", certificateFile);
    passphrase = store.readValue(reader, "passphrase");
    fingerprint = reader.readString("fingerprint", fingerprint);
    acceptance = AcceptanceState.read(reader, "accepted", acceptance);
  }
}
