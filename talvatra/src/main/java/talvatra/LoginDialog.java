/*
 * Builds the login dialog that asks for a user name and password for one simple-auth repository
 * profile. The constructor shows the profile's repository URL in a read-only header and preloads
 * the credentials panel from the profile. createContentPanel lays out the header and the panel on
 * a grid. After the dialog is confirmed, applyProfile writes the edited values back into the
 * profile and its password store.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LoginDialog extends TaskDialog {
  @NotNull
  private final ReadOnlyField headerLabel;
  @NotNull
  private final CredentialsPanel credentialsPanel;

  public LoginDialog(@NotNull SimpleAuthProfile authProfile, @NotNull String title, @NotNull String defaultUserName, @Nullable ValueSource owner) {
    // The default user name goes to TaskDialog in the same position where RepositorySelectionPanel
    // passes a hint text; the credentials panel itself is filled from the profile below.
    super(title, defaultUserName);
    Preconditions.checkNotNull(authProfile);
    Preconditions.checkNotNull(defaultUserName);

    headerLabel = ReadOnlyField.create("Repository");
    credentialsPanel = new CredentialsPanel(RevisionLabels.loginLabel(), false, owner);

    setTitle("Login");
    setInstructions("Login");
    headerLabel.setText(authProfile.getSvnUrlString());
    credentialsPanel.setCredentials(authProfile.getUsername(), authProfile.passwordStore());

    credentialsPanel.addListeners(getRegistrar());
  }

  @NotNull
  @Override
  protected JComponent createContentPanel() {
    final LayoutContext config = LayoutContext.create();
    credentialsPanel.applyConfig(config);
    config.finish();
    final TableGridGroup grid = new TableGridGroup();

    final EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnNoStretch(0, grid);
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();

    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();

    layouts.addEditor(headerLabel, 0, 0);
    layouts.addComponent(credentialsPanel.createComponent(grid), 2, 0, 1, 3);

    return layouts.getContainer();
  }

  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();
    credentialsPanel.focusEmptyField();
  }

  public void applyProfile(@NotNull RepositoryProfile profile) throws PasswordStoreCancelledException {
    // The cast expects a SimpleAuthProfile; PasswordAuthenticationProvider passes the same profile
    // the dialog was built for.
    SimpleAuthProfile authProfile = (SimpleAuthProfile)profile;
    authProfile.setUsername(credentialsPanel.getUserName());
    // fillCredentials can throw PasswordStoreCancelledException, which
    // PasswordAuthenticationProvider turns into a cancelled SVN authentication.
    credentialsPanel.fillCredentials(authProfile.passwordStore());
  }
}
