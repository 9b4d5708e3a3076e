/*
 * Builds and drives the form where a user enters an SSH login name and picks password, key-file or
 * tunnel authentication, each method with its own card of fields. loadAuthentication copies an
 * SshAuthentication into the fields, and saveAuthentication validates them and replaces the stored
 * method with a new one. visit checks single fields for the registrar passed to bindEditors. The
 * three NamedItem2 constants serve as both the selector values and the card keys, and they are
 * compared by identity.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComponent;

import org.tmatesoft.svn.core.SVNException;

public final class SshAuthenticationPanel implements ActionVisitor {
  private static final NamedItem2 passwordMethod = new NamedValue(SshMessages.getPasswordMethodLabel(),
      "password");
  private static final NamedItem2 publicKeyMethod = new NamedValue(
      SshMessages.getPublicKeyMethodLabel(), "public-key");
  private static final NamedItem2 tunnelMethod = new NamedValue(SshMessages.getTunnelMethodLabel(), "tunnel");

  private final TextFieldBase loginField;
  private final RadioGroup methodSelector;
  private final CardPanel methodPanel;
  private final PasswordField passwordField;
  private final CheckBoxField passwordEditor;
  private final FileChooserField keyFileChooser;
  private final PasswordField passphraseField;
  private final CheckBoxField passphraseEditor;
  private final ComboBoxField tunnelCombo;

  private final TunnelListSettings tunnelRegistry;
  private final boolean tunnelEnabled;
  private final ValueSource owner;

  /**
   * Panel-wide switch applied by updateEnabledState; the tunnel controls also need at least one
   * loaded tunnel.
   */
  private boolean enabled = true;

  public SshAuthenticationPanel(TunnelListSettings tunnelRegistry, boolean passwordEnabled, boolean keyEnabled,
      boolean tunnelEnabled, ValueSource owner) {
    this.tunnelRegistry = tunnelRegistry;
    this.tunnelEnabled = tunnelEnabled;
    this.owner = Preconditions.notNull(owner);

    loginField = new TextFieldItem(SshMessages.getLoginNameLabel());

    methodSelector = RadioGroup.create(SshMessages.getAuthenticationTitle());
    // Each option is registered through setValueFrom and then enabled from its flag;
    // updateEnabledState applies the tunnel flag again, combined with the tunnel count.
    methodSelector.setValueFrom(passwordMethod);
    methodSelector.setEnabledFor(passwordMethod, passwordEnabled);
    methodSelector.setValueFrom(publicKeyMethod);
    methodSelector.setEnabledFor(publicKeyMethod, keyEnabled);
    methodSelector.setValueFrom(tunnelMethod);
    methodSelector.setEnabledFor(tunnelMethod, tunnelEnabled);

    passwordField = new PasswordField(SshMessages.getPasswordFieldLabel());
    passwordEditor = new CheckBoxField(Messages.getPasswordCheckBoxLabel());
    keyFileChooser = new FileChooserField(SshMessages.getPrivateKeyFileLabel(), FileChooserFactory.create(
        null, null, null), owner);
    passphraseField = new PasswordField(SshMessages.getPassphraseLabel());
    passphraseEditor = new CheckBoxField(Messages.getPassphraseCheckBoxLabel());
    keyFileChooser.setColumns(30);
    tunnelCombo = new ComboBoxField(Messages.getTunnelLabel());
    tunnelCombo.requestFocus();

    methodPanel = new CardPanel();

    // Applies the enabled flag and the tunnel rule once at construction; reloadTunnels runs it
    // again after filling the combo from the registry.
    updateEnabledState();
  }

  /**
   * Validation callback for the fields registered in bindEditors. An empty login always fails. The
   * key file is checked only while the key method is selected, and it must then name an existing
   * regular file. The password field and the tunnel combo always pass here.
   */
  public void visit(FormElement component) throws ValidationException {
    if (component == loginField) {
      if (loginField.getTextOrNull() == null) {
        throw new ValidationException(SshMessages.getLoginNameHint());
      }
    } else if (component == keyFileChooser) {
      if (methodSelector.getValue() == publicKeyMethod) {
        File file = keyFileChooser.getFile();
        if (file == null || !file.isFile()) {
          throw new ValidationException(SshMessages.getInvalidKeyFileMessage());
        }
      }
    }
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    updateEnabledState();
  }

  public void setLoginName(String loginName) {
    loginField.setTextValue(loginName);
  }

  public void bindEditors(ComponentVisitorListener visitor) {
    visitor.onVisit(loginField, this);
    visitor.onVisit(passwordField, this);
    visitor.onVisit(keyFileChooser, this);
    visitor.onVisit(tunnelCombo, this);
  }

  /**
   * Maps the stored method onto the selector and its fields; any other AuthMethod type ends in
   * ConflictException.
   */
  public void loadAuthentication(SshAuthentication authentication) {
    loginField.setTextValue(authentication.getLoginName());

    AuthMethod method = authentication.getAuthentication();
    if (method instanceof PasswordAuthMethod) {
      PasswordStoreAccess store = ((PasswordAuthMethod)method).getSecret();
      UrlFormatter.fillField(passwordField, store, new AuthPromptFactory(owner));
      // The remember box mirrors whether the secret's store is open.
      passwordEditor.setSelected(store.isStoreOpen());

      methodSelector.setValue(passwordMethod);
    } else if (method instanceof PublicKeyAuthMethod) {
      PublicKeyAuthMethod publicKeyMethod = (PublicKeyAuthMethod)method;
      keyFileChooser.setFile(publicKeyMethod.getPrivateKeyFile());
      PasswordStoreAccess store = publicKeyMethod.getPassphrase();
      UrlFormatter.fillField(passphraseField, store, new AuthPromptFactory(owner));
      passphraseEditor.setSelected(store.isStoreOpen());

      methodSelector.setValue(SshAuthenticationPanel.publicKeyMethod);
    } else if (method instanceof TunnelAuthMethod) {
      // A stored tunnel is shown only while the tunnel option is selectable; otherwise the
      // password card is preselected and the combo is left alone. Example: reloadTunnels found no
      // tunnels, so the tunnel option is disabled and the form opens on the password card.
      if (this.methodSelector.isEnabledFor(tunnelMethod)) {
        this.methodSelector.setValue(tunnelMethod);
        tunnelCombo.setSelectedItem(((TunnelAuthMethod)method).getTunnel());
      } else {
        this.methodSelector.setValue(passwordMethod);
      }
    } else {
      throw new ConflictException();
    }
  }

  /**
   * Validates the login name first and then the selected method's fields. It builds a fresh
   * AuthMethod on the same storage instead of changing the old one, and every error is a
   * ValidationException2 bound to the field at fault.
   */
  public void saveAuthentication(SshAuthentication authentication, RepositoryPath repositoryUrl) throws ValidationException2 {
    String loginName = loginField.getTextOrNull();
    if (loginName == null) {
      throw new ValidationException2(loginField, "Please enter a valid user name.");
    }

    try {
      // The login name is checked by building a repository URL with it in the user position; the
      // URL itself is dropped, and only an SVNException matters.
      RepositoryPath.create(repositoryUrl.getProtocol(), loginName, repositoryUrl.getHost(), repositoryUrl.getPort(), repositoryUrl
          .getPath().asString());
    } catch (SVNException e) {
      throw new ValidationException2(loginField, "Please enter a valid user name.");
    }
    // Reached only after both checks pass, so a rejected name never reaches the SshAuthentication.
    authentication.setLoginName(loginName);

    NamedItem2 method = (NamedItem2)methodSelector.getValue();
    if (method == passwordMethod) {
      PasswordAuthMethod password = new PasswordAuthMethod(authentication.getStorage());
      try {
        // The secret is written with the remember box as its second argument; a cancelled store
        // prompt becomes an error on the password field.
        password.getSecret().storePassword(UrlFormatter.getPassword(passwordField), passwordEditor.isSelected(),
            new AuthPromptFactory(owner));
      } catch (PasswordStoreCancelledException e) {
        throw new ValidationException2(passwordField, e.getMessage());
      }

      authentication.setAuthentication(password);
    } else if (method == publicKeyMethod) {
      PublicKeyAuthMethod publicKey = new PublicKeyAuthMethod(authentication.getStorage());

      File file = keyFileChooser.getFile();
      // Only null is rejected here; visit checks whether the file exists.
      if (file == null) {
        throw new ValidationException2(keyFileChooser, "Please provide a private key file.");
      }
      publicKey.setPrivateKeyFile(file);
      try {
        publicKey.getPassphrase().storePassword(UrlFormatter.getPassword(passphraseField),
            passphraseEditor.isSelected(), new AuthPromptFactory(owner));
      } catch (PasswordStoreCancelledException e) {
        throw new ValidationException2(passphraseField, e.getMessage());
      }

      authentication.setAuthentication(publicKey);
    } else if (method == tunnelMethod) {
      TunnelAuthMethod tunnel = new TunnelAuthMethod();
      authentication.setAuthentication(tunnel);

      TunnelDefinition tunnelDefinition = (TunnelDefinition)tunnelCombo.getSelectedItem();
      if (tunnelDefinition == null) {
        throw new ValidationException2(tunnelCombo, "Please select a tunnel");
      }
      tunnel.setTunnel(tunnelDefinition);
    } else {
      throw new ConflictException();
    }
  }

  /**
   * Adds the three cards keyed by the method constants, hooks the selector so it switches cards,
   * starts on the password card, then lays out the login field, the selector and the cards.
   */
  public JComponent buildPanel(TableGridGroup group) {
    methodPanel.addCard(createPasswordPanel(group), passwordMethod);
    methodPanel.addCard(createKeyPanel(group), publicKeyMethod);
    methodPanel.addCard(createTunnelPanel(group), tunnelMethod);
    methodSelector.addListener(new PanelUpdateListener(this));
    methodSelector.setValue(passwordMethod);
    updatePanelVisibility();

    FormRegistry registry = FormRegistry.create();
    setupComponents(registry);
    registry.finish();

    EditorLayouts layout = new EditorLayouts();

    // The same TableGridGroup is given to the first column of each card, so this layout's label
    // column and every card's label column share one group.
    layout.addColumnStretchIfRequired(0, group);
    layout.addColumnBetweenEditorComponents();
    layout.addColumnStretchOnResize();

    // Rows 0, 2 and 4 hold the login field, the selector and the card panel, rows 1 and 3 are
    // spacing, and only the last row may stretch.
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowStretchIfRequired();

    layout.addEditor(loginField, 0, 0);
    layout.addEditor(methodSelector, 2, 0);
    layout.addComponent(methodPanel.getComponent(), 4, 0, 1, 3);

    return layout.getContainer();
  }

  /**
   * Registers every field, including those on hidden cards, with the registry that buildPanel
   * finishes afterwards.
   */
  public void setupComponents(FormRegistry registry) {
    loginField.addTo(registry);
    methodSelector.addTo(registry);
    passwordField.addTo(registry);
    passwordEditor.addTo(registry);
    keyFileChooser.addTo(registry);
    passphraseField.addTo(registry);
    passphraseEditor.addTo(registry);
    tunnelCombo.addTo(registry);
  }

  /**
   * Focuses the first field likely still to be filled: the login field if it is empty, otherwise
   * the selected method's field. For the key method the file chooser takes precedence over the
   * passphrase while no file is set.
   */
  public void focusFirstEmptyField() {
    if (loginField.getTextOrNull() == null) {
      loginField.setFocus(true);
    } else {
      NamedItem2 method = (NamedItem2)methodSelector.getValue();
      if (method == passwordMethod) {
        passwordField.setFocus(true);
      } else if (method == publicKeyMethod) {
        if (keyFileChooser.getFile() == null) {
          keyFileChooser.setFocus(true);
        } else {
          passphraseField.setFocus(true);
        }
      } else if (method == tunnelMethod) {
        tunnelCombo.setFocus(true);
      }
    }
  }

  /**
   * Copies the registry's tunnels into a new list, so sorting with NamedItem2.COMPARATOR leaves
   * the registry's list as it was. It then refreshes the enabled states, since tunnel availability
   * depends on the combo size.
   */
  public void reloadTunnels() {
    ArrayList tunnelList = new ArrayList(tunnelRegistry.getTunnels());
    Collections.sort(tunnelList, NamedItem2.COMPARATOR);

    tunnelCombo.setItems(tunnelList);

    updateEnabledState();
  }

  /**
   * Three rows: the password field in row 0, a gap, and the remember box in row 2, column 2.
   */
  private JComponent createPasswordPanel(TableGridGroup group) {
    EditorLayouts layout = new EditorLayouts();

    layout.addColumnNoStretch(0, group);
    layout.addColumnBetweenEditorComponents();
    layout.addColumnStretchOnResize();

    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();

    layout.addEditor(passwordField, 0, 0);
    layout.addComponent(passwordEditor.getComponent(), 2, 2, 1, 1, true, true, true, false);

    return layout.getContainer();
  }

  /**
   * Same grid as the password card plus two rows: key file, passphrase, then the remember box in
   * row 4.
   */
  private JComponent createKeyPanel(TableGridGroup group) {
    EditorLayouts layout = new EditorLayouts();

    layout.addColumnNoStretch(0, group);
    layout.addColumnBetweenEditorComponents();
    layout.addColumnStretchOnResize();

    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();

    layout.addEditor(keyFileChooser, 0, 0);
    layout.addEditor(passphraseField, 2, 0);
    layout.addComponent(passphraseEditor.getComponent(), 4, 2, 1, 1, true, true, true, false);

    return layout.getContainer();
  }

  private JComponent createTunnelPanel(TableGridGroup group) {
    EditorLayouts layout = new EditorLayouts();

    layout.addColumnNoStretch(0, group);
    layout.addColumnBetweenEditorComponents();
    layout.addColumnStretchOnResize();

    layout.addRowNoStretch();

    layout.addEditor(tunnelCombo, 0, 0);

    return layout.getContainer();
  }

  /**
   * The selector's value is one of the three constants, which are also the card keys from
   * buildPanel.
   */
  final void updatePanelVisibility() {
    methodPanel.showCard(methodSelector.getValue());
  }

  private void updateEnabledState() {
    loginField.setEnabled2(enabled);
    methodSelector.setEnabled2(enabled);
    passwordField.setEnabled2(enabled);
    passwordEditor.setEnabled2(enabled);
    keyFileChooser.setEnabled2(enabled);
    passphraseField.setEnabled2(enabled);
    passphraseEditor.setEnabled2(enabled);

    // Example: with tunnelEnabled true and an empty registry, hasTunnels is false, so the tunnel
    // option and the combo are both disabled; with two tunnels and enabled true, both become
    // usable.
    boolean hasTunnels = tunnelCombo.getSize() > 0;
    methodSelector.setEnabledFor(tunnelMethod, tunnelEnabled && hasTunnels);
    tunnelCombo.setEnabled2(enabled && hasTunnels);
  }
}
