/*
 * Supplies SVNKit authentication objects for SSH repositories from the stored profiles, asking the
 * user through an SshAuthenticationDialog when a profile's details are unknown, failed or
 * unusable. getSshAuthentication and getAuthentication first run promptForAuthentication and then
 * build their result. getSshAuthentication also records its result in pendingAuthentications, so
 * finishAuthentication can mark the profile acknowledged or failed and keep the reported text for
 * the next prompt. Both lookups hold a class-wide lock and then the profile's touch() monitor.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.auth.SVNAuthentication;
import org.tmatesoft.svn.core.auth.SVNSSHAuthentication;
import org.tmatesoft.svn.core.auth.SVNUserNameAuthentication;

public final class SshAuthenticationProvider {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.repository.ssh");

  private final RepositoryProfileManager authenticationCache;
  /**
   * Package-visible because SshAuthDialogBuilder reads it, together with ownerWindow, when it
   * builds the dialog.
   */
  final TunnelListSettings tunnelRegistry;
  private final AuthHandler passphrasePrompter;
  final ValueSource ownerWindow;
  /**
   * Maps each SVNSSHAuthentication handed out to its profile; finishAuthentication removes the
   * entries.
   */
  private final Map pendingAuthentications;
  /**
   * Keyed by profile; holds the last text passed to finishAuthentication, which the profile's next
   * prompt shows as the failure reason.
   */
  private final Map cachedPassphrases;

  /**
   * Turns a stored SshAuthentication into SVNKit's form for its method type, with a null port
   * becoming -1. With interactive true, a key whose passphrase is neither behind the master
   * password nor in an open store yields null, which tells the caller to prompt. A cancelled
   * password request calls authHandler.onCancel and turns into SVNCancelException.
   */
  public static SVNSSHAuthentication createSshAuthentication(
      SshAuthentication authentication, Integer port, RepositoryProfileManager profiles, boolean interactive,
      RepositoryLocation location, AuthHandler authHandler, ValueSource context) throws SVNCancelException {
    SshAuthenticationProvider.LOG.debug("Creating SSH authentication for " + location);

    AuthMethod method = authentication.getAuthentication();
    try {
      if (method instanceof PasswordAuthMethod) {
        SshAuthenticationProvider.LOG.debug(" Password authentication.");

        String password = ((PasswordAuthMethod)method).getSecret().getPassword(authHandler.createRequest(context));
        if (password == null) {
          SshAuthenticationProvider.LOG.warn("SSH password is empty.");
        } else if (password.length() == 0) {
          SshAuthenticationProvider.LOG.debug(" Password has length 0.");
        }

        return new SVNSSHAuthentication(authentication.getLoginName(), password, port != null ? port.intValue() : -1, false);
      } else if (method instanceof PublicKeyAuthMethod) {
        SshAuthenticationProvider.LOG.debug(" Private key authentication.");

        File privateKeyFile = ((PublicKeyAuthMethod)method).getPrivateKeyFile();
        PasswordStoreAccess store = ((PublicKeyAuthMethod)method).getPassphrase();

        boolean passphraseUnknown = !store.isUsingMasterPassword() && !store.isStoreOpen();
        // Before treating the passphrase as unknown, the code lets an acknowledged profile that
        // uses the same key file supply it.
        if (passphraseUnknown && profiles != null) {
          initializePassphrase((PublicKeyAuthMethod)method, profiles, authHandler, context);
        }

        // Checked again because initializePassphrase may have filled the store.
        passphraseUnknown = !store.isUsingMasterPassword() && !store.isStoreOpen();
        if (passphraseUnknown && interactive) {
          // no authentication known
          return null;
        }

        String passphrase = store.getPassword(authHandler.createRequest(context));
        if (privateKeyFile == null) {
          SshAuthenticationProvider.LOG.warn("SSH private key is empty.");
        }
        if (passphrase == null) {
          SshAuthenticationProvider.LOG.debug(" Private key passphrase is empty.");
        } else if (passphrase.length() == 0) {
          SshAuthenticationProvider.LOG.debug(" Private key passphrase has length 0.");
        }

        return new SVNSSHAuthentication(authentication.getLoginName(), privateKeyFile, passphrase, port != null ? port
            .intValue() : -1, false);
      } else if (method instanceof TunnelAuthMethod) {
        SshAuthenticationProvider.LOG.debug(" Tunnel authentication.");

        return new SVNSSHAuthentication(authentication.getLoginName(), null, port != null ? port.intValue() : -1, false);
      } else {
        throw new ConflictException();
      }
    } catch (PasswordStoreCancelledException e) {
      authHandler.onCancel();
      throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
    }
  }

  public static SVNAuthentication createUserNameAuthentication(SvnSshProfile profile) {
    return new SVNUserNameAuthentication(profile.getSshUserName(), false);
  }

  public SshAuthenticationProvider(RepositoryProfileManager authenticationCache, TunnelListSettings tunnelRegistry,
      AuthHandler passphrasePrompter, ValueSource ownerWindow) {
    this.authenticationCache = authenticationCache;
    this.tunnelRegistry = tunnelRegistry;
    this.passphrasePrompter = passphrasePrompter;
    this.ownerWindow = ownerWindow;

    pendingAuthentications = Collections.synchronizedMap(new HashMap());
    cachedPassphrases = Collections.synchronizedMap(new HashMap());
  }

  public SVNSSHAuthentication getSshAuthentication(RepositoryLocation location, boolean refresh) throws SVNCancelException {
    RepositoryProfile profile = authenticationCache.findProfile(location);
    SvnSshProfile sshProfile = (SvnSshProfile)profile;
    // Refresh marks the stored details as failed, which forces promptForAuthentication to open the
    // dialog.
    if (refresh) {
      sshProfile.getConnector().setAcceptance(AcceptanceState.failed);
    }

    // Both lookup methods take the class lock first and the profile lock second; keeping this
    // order the same in both avoids a deadlock between them.
    synchronized (SshAuthenticationProvider.class) {
      synchronized (sshProfile.touch()) {
        promptForAuthentication(sshProfile, refresh);

        // Interactive is false here, so no branch returns null and the map always gets a real key.
        SVNSSHAuthentication svnSshAuthentication = createSshAuthentication(sshProfile.getConnector(), location.getPort(), authenticationCache, false,
            location, passphrasePrompter, ownerWindow);
        pendingAuthentications.put(svnSshAuthentication, sshProfile);
        return svnSshAuthentication;
      }
    }
  }

  /**
   * Follows the same prompting path as getSshAuthentication but returns only the profile's SSH
   * user name and records nothing for finishAuthentication.
   */
  public SVNAuthentication getAuthentication(RepositoryLocation location, boolean refresh) throws SVNCancelException {
    RepositoryProfile profile = authenticationCache.findProfile(location);
    SvnSshProfile sshProfile = (SvnSshProfile)profile;
    if (refresh) {
      sshProfile.getConnector().setAcceptance(AcceptanceState.failed);
    }

    synchronized (SshAuthenticationProvider.class) {
      synchronized (sshProfile.touch()) {
        promptForAuthentication(sshProfile, refresh);

        return createUserNameAuthentication(sshProfile);
      }
    }
  }

  /**
   * Matches a result from getSshAuthentication back to its profile; an unknown or already finished
   * result logs a warning and returns null. On success, the acceptance change also switches the
   * method's remember setting, and the text is kept for the next prompt.
   */
  public RepositoryProfile finishAuthentication(SVNSSHAuthentication authentication, String passphrase,
      boolean accepted) {
    SvnSshProfile sshProfile = (SvnSshProfile)pendingAuthentications.remove(authentication);
    if (sshProfile == null) {
      LOG.warn("No cached authentication found");
      return null;
    }

    sshProfile.getConnector().setAcceptance(accepted ? AcceptanceState.acknowledged : AcceptanceState.failed);

    cachedPassphrases.put(sshProfile, passphrase);

    return sshProfile;
  }

  /**
   * Skips the dialog when the acceptance is anything but unknown or failed and
   * createSshAuthentication returns non-null for it. Otherwise it shows the dialog: cancelling
   * throws SVNCancelException, and confirming marks the details pending.
   */
  private void promptForAuthentication(SvnSshProfile profile, boolean refresh) throws SVNCancelException {
    SshAuthentication authentication = profile.getConnector();
    if (authentication.getAcceptance() != AcceptanceState.unknown
        && authentication.getAcceptance() != AcceptanceState.failed) {
      SVNSSHAuthentication svnSshAuthentication = createSshAuthentication(authentication, profile.getPort(), authenticationCache, true,
          profile.getSvnUrl(), passphrasePrompter, ownerWindow);
      if (svnSshAuthentication != null) {
        return;
      }
    }

    // reason reported for the last failed connection, if any
    String passphrase = (String)cachedPassphrases.get(profile);

    String userName = profile.getSvnUrl().getDisplayText();
    String message = passphrase != null ? SshMessages.getConnectionFailedMessage(userName, passphrase) : SshMessages
        .getConnectionMessage(userName);

    boolean tunnelAuth = authentication.getAuthentication() instanceof TunnelAuthMethod;
    // Example: a refresh after tunnel authentication offers only the tunnel option, a refresh
    // after password or key offers those two, and without a refresh all three are offered, subject
    // to the panel's own tunnel check.
    boolean passwordAvailable = !refresh || !tunnelAuth;
    boolean keyAvailable = !refresh || !tunnelAuth;
    boolean tunnelAvailable = !refresh || tunnelAuth;

    // The dialog is constructed on the EDT through EdtChecks.callOnEdt, and Dialogs.confirm then
    // decides whether to continue.
    SshAuthenticationDialog dialog = (SshAuthenticationDialog)EdtChecks.callOnEdt(new SshAuthDialogBuilder(this, profile,
        authentication, message, passwordAvailable, keyAvailable, tunnelAvailable));
    // At debug level the message is logged with a new Throwable, so the log shows which call path
    // led to the prompt.
    if (SshAuthenticationProvider.LOG.isDebugEnabled()) {
      SshAuthenticationProvider.LOG.debug(message, new Throwable());
    }

    if (!Dialogs.confirm(dialog, ownerWindow)) {
      throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
    }

    // Pending keeps the next check from reopening the dialog until finishAuthentication sets
    // acknowledged or failed.
    authentication.setAcceptance(AcceptanceState.pending);
  }

  /**
   * Copies the passphrase from the first SSH profile that is acknowledged, has its passphrase
   * available and uses the same key file, compared null-safe. Profiles with a different key are
   * skipped, and the scan stops after the copy. A cancelled request becomes ConflictException.
   */
  private static void initializePassphrase(PublicKeyAuthMethod method, RepositoryProfileManager profiles,
      AuthHandler authHandler, ValueSource context) {
    SshAuthenticationProvider.LOG.trace("Trying to initialize passphrase for " + method);

    for (Iterator<RepositoryProfile> it = profiles.getProfiles().iterator(); it.hasNext();) {
      RepositoryProfile profile = it.next();
      if (profile instanceof SvnSshProfile) {
        SshAuthentication authentication = ((SvnSshProfile)profile).getConnector();
        AuthMethod authMethod = authentication.getAuthentication();
        if (authMethod instanceof PublicKeyAuthMethod) {
          PublicKeyAuthMethod publicKey = (PublicKeyAuthMethod)authMethod;
          if (authentication.getAcceptance() == AcceptanceState.acknowledged
              && (publicKey.getPassphrase().isUsingMasterPassword() || publicKey.getPassphrase().isStoreOpen())) {
            if (!CompareUtils.equalsNullSafe(publicKey.getPrivateKeyFile(), method.getPrivateKeyFile())) {
              if (SshAuthenticationProvider.LOG.isTraceEnabled())
                SshAuthenticationProvider.LOG.trace("  Authentication for " + profile.getSvnUrl() + " has different key.");
              continue;
            }

            PasswordStoreAccess store = method.getPassphrase();
            try {
              if (SshAuthenticationProvider.LOG.isTraceEnabled())
                SshAuthenticationProvider.LOG
                    .trace("  Authentication for " + profile.getSvnUrl() + " has been used to initialize passphrase.");

              PasswordRequest request = authHandler.createRequest(context);
              // The copy passes this store's own open flag as the remember argument.
              store.storePassword(publicKey.getPassphrase().getPassword(request), store.isStoreOpen(), request);
            } catch (PasswordStoreCancelledException e) {
              throw new ConflictException(e);
            }
            return;
          } else {
            if (SshAuthenticationProvider.LOG.isTraceEnabled())
              SshAuthenticationProvider.LOG
                  .trace("  Authentication for " + profile.getSvnUrl() + " is not acknowledged or not known.");
          }
        }
      }
    }
  }
}
