package talvatra;

/**
 * Runs on the EDT through EdtChecks.callOnEdt to build the dialog. The three flags decide
 * which methods the dialog leaves selectable.
 */
class SshAuthDialogBuilder implements EdtCallable {
  final SvnSshProfile credentials;
  final SshAuthentication authInfo;
  final String message;
  final boolean passwordEnabled;
  final boolean keyEnabled;
  final boolean tunnelEnabled;
  final SshAuthenticationProvider owner;


  SshAuthDialogBuilder(SshAuthenticationProvider Owner, SvnSshProfile Credentials, SshAuthentication AuthInfo,
                       String Message, boolean PasswordEnabled, boolean KeyEnabled, boolean TunnelEnabled)
  {
    owner = Owner;
    credentials = Credentials;
    authInfo = AuthInfo;
    message = Message;
    passwordEnabled = PasswordEnabled;
    keyEnabled = KeyEnabled;
    tunnelEnabled = TunnelEnabled;
  }

  public SshAuthenticationDialog call() {
    return new SshAuthenticationDialog(credentials.getSvnUrl(), authInfo, message, owner.tunnelRegistry,
        owner.ownerWindow, passwordEnabled, keyEnabled, tunnelEnabled);
  }
}
