/*
 * Collects repository credentials. The fields are an optional checkbox choosing between anonymous
 * access and user name and password, a text field whose trimmed text is the user name, a password
 * field, and a save-password checkbox. The rememberCredentials flag and that checkbox together
 * decide whether getUserName reports a name and whether fillCredentials passes the password field
 * or null to the store. setCredentials loads the fields from a user name and a store, and
 * createComponent lays them out in grid rows, with or without the checkbox.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

public final class CredentialsPanel implements ActionVisitor {
  private final CheckBoxField userField;
  private final TextFieldItem passwordField;
  private final PasswordField userNameField;
  private final CheckBoxItem savePasswordField;

  /**
   * Passed to every AuthPromptFactory this panel creates.
   */
  private final ValueSource frameSettings;

  /**
   * When false, getUserName returns null and fillCredentials stores no credentials, whatever the
   * checkbox says; setUserNameEnabled sets it.
   */
  private boolean rememberCredentials = true;

  public CredentialsPanel(String checkBoxText, boolean withCheckbox, ValueSource parentDisplayer) {
    // Construction fails at once on a null displayer rather than later, when a prompt is created.
    this.frameSettings = Preconditions.checkNotNull(parentDisplayer);

    // Null when withCheckbox is false; every later use checks for null, and a missing checkbox
    // counts as selected.
    this.userField = (withCheckbox)
        ? CheckBoxField.create(
        checkBoxText,
        RevisionLabels.anonymousLabel(),
        RevisionLabels.userNameAndPasswordLabel(),
        false
    )
        : null;
    this.passwordField = new TextFieldItem(RevisionLabels.userNameLabel());
    this.userNameField = new PasswordField(RevisionLabels.passwordLabel());
    this.savePasswordField = new CheckBoxItem(Messages.savePasswordText());

    passwordField.setColumnCount(12);
    userNameField.setColumns(12);

    if (userField != null) {
      // Ties the enabled state of the user-name, password and save fields to the checkbox, keyed
      // on Boolean.TRUE; no binding exists without the checkbox.
      EnablementBinder.bind(
          userField,
          Boolean.TRUE,
          EnablementBinder.bindEnabled(passwordField),
          EnablementBinder.bindEnabled(userNameField),
          EnablementBinder.bindEnabled(savePasswordField)
      );
    }
  }

  /**
   * Only the user-name text field is checked. An empty trimmed name is rejected, while null, which
   * means anonymous or disabled, passes.
   */
  public void visit(final FormElement element) throws ValidationException {
    if (element == passwordField) {
      final String userName = getUserName();
      if (userName != null && userName.length() == 0) {
        throw new ValidationException("Please enter the user name.");
      }
    }
  }

  /**
   * Example: with no checkbox and rememberCredentials true, the text "  bob " gives "bob"; with
   * the checkbox cleared, the result is null.
   */
  public String getUserName() {
    if (rememberCredentials && (userField == null || userField.isSelected())) {
      return passwordField.getTrimmedText();
    } else {
      return null;
    }
  }

  /**
   * Rejects only the empty string; null passes through unchanged, so anonymous callers get null
   * rather than an exception.
   */
  public String getRequiredUserName() throws InvalidFormatException {
    final String username = getUserName();
    if ("".equals(username)) {
      throw new InvalidFormatException(
          passwordField,
          "Please enter a valid user name."
      );
    }
    return username;
  }

  /**
   * Also disables the checkbox, so the anonymous choice cannot change while credentials are off.
   */
  public void setUserNameEnabled(final boolean enabled) {
    rememberCredentials = enabled;
    if (userField != null) {
      userField.setEnabled(enabled);
    }
  }

  public ChangeEvent2 getPasswordComponent() {
    return userNameField;
  }

  /**
   * Only the user-name field and the checkbox are registered for visiting; the password and save
   * fields are not validated here.
   */
  public void addListeners(final ComponentVisitorListener listener) {
    listener.onVisit(passwordField, this);
    if (userField != null) {
      listener.onVisit(userField, this);
    }
  }

  public void applyConfig(final LayoutContext layoutConfig) {
    if (userField != null) {
      userField.addTo(layoutConfig);
    }
    passwordField.addTo(layoutConfig);
    userNameField.addTo(layoutConfig);
    savePasswordField.addTo(layoutConfig);
  }

  public void fillCredentials(final PasswordStoreAccess store) throws PasswordStoreCancelledException {
    // Same condition as getUserName. Otherwise null and false are passed, so no password is taken
    // from the field or saved. A cancelled store prompt propagates as
    // PasswordStoreCancelledException.
    if (rememberCredentials && (userField == null || userField.isSelected())) {
      store.storePassword(
          UrlFormatter.format(userNameField),
          savePasswordField.isSelected(),
          new AuthPromptFactory(frameSettings)
      );
    } else {
      store.storePassword(
          null,
          false,
          new AuthPromptFactory(frameSettings)
      );
    }
  }

  public void setCredentials(final String userName, final PasswordStoreAccess store) {
    // A null name resets every field only when the checkbox exists. Without the checkbox, null
    // goes to the else branch, which clears the user-name text and still loads the password from
    // the store.
    if (userName == null && userField != null) {
      userField.setSelected(false);
      passwordField.setTextValue(null);
      userNameField.setValue(null);
      savePasswordField.setSelected(false);
    } else {
      if (userField != null) {
        userField.setSelected(true);
      }
      passwordField.setTextValue(userName);
      UrlFormatter.apply(
          userNameField,
          store,
          new AuthPromptFactory(frameSettings)
      );
      // The save checkbox mirrors whether the store is open, not a stored preference.
      savePasswordField.setSelected(store.isStoreOpen());
    }
  }

  /**
   * The layout depends only on whether the checkbox was created at construction.
   */
  public JComponent createComponent(final TableGridGroup tableGridGroup) {
    return (userField != null)
        ? createWithCheckbox(tableGridGroup)
        : createWithoutCheckbox(tableGridGroup);
  }

  /**
   * Focuses the user-name field while it has no text, otherwise the password field.
   */
  public void focusEmptyField() {
    if (passwordField.getTextOrNull() == null) {
      passwordField.setFocus(true);
    } else {
      userNameField.setFocus(true);
    }
  }

  /**
   * Components sit on even rows 0, 2, 4 and 6 with gap rows between them; the save checkbox goes
   * in column 2, under the editor column rather than the label column.
   */
  private JComponent createWithCheckbox(final TableGridGroup tableGridGroup) {
    final EditorLayouts z = new EditorLayouts();

    z.addColumnNoStretch(
        0,
        tableGridGroup
    );
    z.addColumnBetweenEditorComponents();
    z.addColumnStretchOnResize();

    z.addRowNoStretch();
    z.addRowBetweenComponents();
    z.addRowNoStretch();
    z.addRowBetweenComponents();
    z.addRowNoStretch();
    z.addRowBetweenComponents();
    z.addRowNoStretch();

    z.addEditor(userField, 0, 0);
    z.addEditor(passwordField, 2, 0);
    z.addEditor(userNameField, 4, 0);
    z.addComponent(
        savePasswordField.getComponent(),
        6, 2,
        true, true, true, false
    );

    return z.getContainer();
  }

  /**
   * Same grid as createWithCheckbox minus the checkbox row, so the components move up to rows 0, 2
   * and 4.
   */
  private JComponent createWithoutCheckbox(final TableGridGroup tableGridGroup) {
    final EditorLayouts z = new EditorLayouts();

    z.addColumnNoStretch(
        0,
        tableGridGroup
    );
    z.addColumnBetweenEditorComponents();
    z.addColumnStretchOnResize();

    z.addRowNoStretch();
    z.addRowBetweenComponents();
    z.addRowNoStretch();
    z.addRowBetweenComponents();
    z.addRowNoStretch();

    z.addEditor(passwordField, 0, 0);
    z.addEditor(userNameField, 2, 0);
    z.addComponent(
        savePasswordField.getComponent(),
        4, 2,
        true, true, true, false
    );

    return z.getContainer();
  }
}
