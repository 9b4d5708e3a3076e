/*
 * Login dialog around an SshAuthenticationPanel: reset fills the panel from the given
 * SshAuthentication, and dismiss writes the panel back into it. The repository URL is kept so the
 * login name can be checked against it, and owner parents error reports and password prompts.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class SshAuthenticationDialog extends StandardDialog {
  private final SshAuthenticationPanel panel;
  private final ValueSource owner;
  private final SshAuthentication authentication;
  private final RepositoryPath repositoryUrl;

  public SshAuthenticationDialog(@NotNull RepositoryPath repositoryUrl, @NotNull SshAuthentication authentication, String message,
      TunnelListSettings tunnelRegistry, @NotNull ValueSource owner, boolean passwordEnabled, boolean keyEnabled, boolean tunnelEnabled) {
    super("SSH Authentication", message);

    this.repositoryUrl = repositoryUrl;
    this.authentication = authentication;
    this.owner = owner;

    setTitle(SshMessages.getConnectionTitle());
    getOkAction().setCaption("Login");

    panel = new SshAuthenticationPanel(tunnelRegistry, passwordEnabled, keyEnabled, tunnelEnabled, owner);
    panel.bindEditors(getRegistrar());
  }

  @NotNull
  @Override
  protected JComponent createContentPanel() {
    return panel.buildPanel(new TableGridGroup());
  }

  @Override
  protected void reset() {
    super.reset();

    // Tunnels are reloaded first because that decides whether the tunnel option is selectable, and
    // loadAuthentication checks this before selecting a stored tunnel.
    panel.reloadTunnels();
    panel.loadAuthentication(authentication);
  }

  @Override
  protected void dismiss() {
    try {
      panel.saveAuthentication(authentication, repositoryUrl);
    } catch (ValidationException2 e) {
      new DefaultErrorHandler(owner).report(e);
      return;
    }

    super.dismiss();
  }

  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();
    panel.focusFirstEmptyField();
  }
}
