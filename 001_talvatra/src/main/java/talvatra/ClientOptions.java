package talvatra;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.internal.io.svn.ISVNConnector;
import org.tmatesoft.svn.core.wc.ISVNAddParameters;

/**
 * The SVNKit options the program's clients run with: the user's Subversion configuration (read
 * only), and the authentication manager of the session, which also opens the tunnels of svn+ssh
 * URLs. Options are valid once an authentication manager is set. New working copies are made in
 * the 1.6 format that the status scanner reads.
 */
public final class ClientOptions extends DefaultSVNOptions {

  static {
    // The program's status scanner reads working copies in the Subversion 1.6 format, so its
    // clients make new working copies in that format unless the property says otherwise.
    if (System.getProperty("svnkit.wc.17") == null) {
      System.setProperty("svnkit.wc.17", "false");
    }
  }

  private SvnAuthTunnelProvider authenticationManager;
  private ISVNAddParameters.Action addAction = ISVNAddParameters.REPORT_ERROR;

  private ClientOptions() {
    super(null, true);
  }

  public static ClientOptions create() {
    return new ClientOptions();
  }

  public static ClientOptions defaults() {
    return create();
  }

  public static ClientOptions getDefault() {
    return create();
  }

  public boolean isValid() {
    return authenticationManager != null;
  }

  public void setAuthenticationManager(SvnAuthTunnelProvider manager) {
    this.authenticationManager = manager;
  }

  public void setAuthManager(SvnAuthTunnelProvider manager) {
    setAuthenticationManager(manager);
  }

  public void setAuthenticationProvider(SvnAuthTunnelProvider manager) {
    setAuthenticationManager(manager);
  }

  public void setTask(SvnAuthTunnelProvider manager) {
    setAuthenticationManager(manager);
  }

  /** What an add does with a file whose line endings are inconsistent. */
  public ISVNAddParameters.Action getAddAction() {
    return addAction;
  }

  @Override
  public ISVNConnector createTunnelConnector(SVNURL url) {
    return authenticationManager != null ? authenticationManager.createTunnelConnector(url) : super.createTunnelConnector(url);
  }
}
