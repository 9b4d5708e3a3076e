package talvatra;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.miratra.q.gui.layout.TableGridGroup;

/**
 * Second page of the new-profile wizard: the credentials, proxy, SSH or svnserve settings of the
 * profile made on the location page, in the form for its protocol (the same forms as the profile
 * edit dialog). Leaving the page writes them into the profile.
 */
final class RepositoryInfoPage extends ValidatedPage {
  private final ProxyList proxies;
  private final TunnelListSettings tunnels;
  private final SvnExecutableSettings executableSettings;
  private final ValueSource context;
  private final JPanel component = new JPanel(new BorderLayout());
  private ComparisonModePanel panel;
  private RepositoryProfile profile;
  private String sshUserName;

  RepositoryInfoPage(ProxyList proxies, TunnelListSettings tunnels, RepositoryDialogModel owner, ProfileUpdater profileUpdater,
                     SvnExecutableSettings executableSettings, SvnServeManager svnServeManager, ValueSource context) {
    super("Connection Settings", owner);
    this.proxies = proxies;
    this.tunnels = tunnels;
    this.executableSettings = executableSettings;
    this.context = context;
  }

  public String getHeader() {
    return "Connection settings for the repository";
  }

  public JComponent getComponent() {
    return component;
  }

  /**
   * Shows the form for the profile's protocol, filled from the profile.
   */
  public void setChangeSet(RepositoryProfile profile) {
    this.profile = profile;
    panel = ProfileEditDialog.createSubPanel(profile, proxies, tunnels, context, executableSettings);
    final FormRegistry layoutContext = FormRegistry.create();
    panel.bindLayout(layoutContext);
    layoutContext.complete();
    panel.reset();
    panel.load(profile);
    if (sshUserName != null && panel instanceof AccountAuthPanel) {
      ((AccountAuthPanel) panel).setRealm(sshUserName);
    }
    component.removeAll();
    component.add(panel.buildComponent(new TableGridGroup(), true), BorderLayout.NORTH);
    component.revalidate();
  }

  /**
   * The SSH login name given in the URL, which the SSH form takes over.
   */
  public void setSshUserName(String sshUserName) {
    this.sshUserName = sshUserName;
  }

  public void checkCanLeave(WizardDialog dialog) throws InvalidFormatException {
    super.checkCanLeave(dialog);
    if (panel != null) {
      panel.apply(profile);
    }
  }
}
