/*
 * Builds the certificate, passphrase and save-passphrase fields of the https profile form and
 * moves their values to and from an SslCredentials. setConnector fills the fields and
 * applyConnector writes them back. Once registerValidators has hooked this panel to the
 * certificate field, the form calls visit to check that field. setEnabled and addTo act on all
 * three fields together, and createComponent lays them out in one grid.
 */
package talvatra;

import java.io.File;

import javax.swing.JComponent;

import com.miratra.q.gui.layout.TableGridGroup;

/**
 * The SSL client certificate part of the https profile form: the certificate file, its
 * passphrase and whether the passphrase is saved. A file given must exist.
 */
final class SslCertificatePanel implements ActionVisitor {
  private final ValueSource owner;
  private final FileChooserField certificateField;
  private final PasswordField passphraseField;
  private final CheckBoxItem savePassphraseField;

  SslCertificatePanel(ValueSource owner) {
    this.owner = Preconditions.checkNotNull(owner);
    certificateField = new FileChooserField("Client Certificate", FileChooserFactory.create(null, null, null), owner);
    certificateField.setColumns(30);
    passphraseField = new PasswordField(SshMessages.getPassphraseLabel());
    savePassphraseField = new CheckBoxItem(Messages.getPassphraseCheckBoxLabel());
  }

  /**
   * The checkbox shows whether the passphrase holder's store is open; getPassphraseHolder creates
   * that holder on first use.
   */
  public void setConnector(SslCredentials ssl) {
    certificateField.setFile(ssl.getCertificateFile());
    UrlFormatter.fillField(passphraseField, ssl.getPassphraseHolder(), new AuthPromptFactory(owner));
    savePassphraseField.setSelected(ssl.getPassphraseHolder().isStoreOpen());
  }

  /**
   * Without a certificate file no passphrase is kept.
   */
  public void applyConnector(SslCredentials ssl) throws InvalidFormatException {
    final File file = certificateField.getFile();
    ssl.setCertificateFile(file);
    // A cancelled password store prompt is rethrown as a format error on the passphrase field, by
    // which point the certificate file has already been set.
    try {
      ssl.getPassphraseHolder().storePassword(file != null ? UrlFormatter.getPassword(passphraseField) : null,
          file != null && savePassphraseField.isSelected(), new AuthPromptFactory(owner));
    } catch (PasswordStoreCancelledException e) {
      throw new InvalidFormatException(passphraseField, e.getMessage());
    }
  }

  public void setEnabled(boolean enabled) {
    certificateField.setEnabled2(enabled);
    passphraseField.setEnabled2(enabled);
    savePassphraseField.setEnabled2(enabled);
  }

  public void addTo(FormRegistry registry) {
    certificateField.addTo(registry);
    passphraseField.addTo(registry);
    savePassphraseField.addTo(registry);
  }

  /**
   * Only the certificate field is validated; visit receives it.
   */
  public void registerValidators(ComponentVisitorListener listener) {
    listener.onVisit(certificateField, this);
  }

  public void visit(FormElement element) throws ValidationException {
    // An empty field passes; a path naming a directory or nothing fails, since isFile is false for
    // both.
    if (element == certificateField && certificateField.getFile() != null && !certificateField.getFile().isFile()) {
      throw new ValidationException("The client certificate file does not exist.");
    }
  }

  /**
   * Three component rows (0, 2, 4) with gap rows between, and three columns with a gap column
   * between; column 0 is tied to the given group and column 2 stretches, and the checkbox goes in
   * row 4, column 2.
   */
  public JComponent createComponent(TableGridGroup group) {
    final EditorLayouts layout = new EditorLayouts();
    layout.addColumnNoStretch(0, group);
    layout.addColumnBetweenEditorComponents();
    layout.addColumnStretchOnResize();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addEditor(certificateField, 0, 0);
    layout.addEditor(passphraseField, 2, 0);
    layout.addComponent(savePassphraseField.getComponent(), 4, 2, 1, 1, true, true, true, false);
    return layout.getContainer();
  }
}
