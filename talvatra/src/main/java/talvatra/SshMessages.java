/*
 * Fixed English texts for the SSH login dialog: titles, field labels, method names, validation
 * hints and the two prompt messages, which insert a server name.
 */
package talvatra;

public final class SshMessages {
  public static String getConnectionTitle() {
    return "SSH Connection";
  }

  public static String getAuthenticationTitle() {
    return "Authentication";
  }

  public static String getPasswordMethodLabel() {
    return "Password";
  }

  public static String getPublicKeyMethodLabel() {
    return "Public/Private-Key-Authentication";
  }

  public static String getTunnelMethodLabel() {
    return "Tunnel";
  }

  public static String getPasswordFieldLabel() {
    return "Password";
  }

  public static String getPrivateKeyFileLabel() {
    return "Private Key File";
  }

  public static String getPassphraseLabel() {
    return "Passphrase";
  }

  public static String getInvalidKeyFileMessage() {
    return "Please enter a valid private key file.";
  }

  public static String getLoginNameLabel() {
    return "Login Name";
  }

  public static String getLoginNameHint() {
    return "Please enter your user name (account name) for the shell.";
  }

  public static String getConnectionMessage(String server) {
    return "Please enter SSH connection details for " + server + ".";
  }

  /**
   * Used when an earlier attempt reported a reason; the reason is shortened with
   * Strings.abbreviate at 120 with a "..." marker.
   */
  public static String getConnectionFailedMessage(String server, String reason) {
    return "Could not connect to " + server + " for following reason:\n" + Strings.abbreviate(reason, 120, "...");
  }
}
