/*
 * Answers Subversion password authentication requests for a repository location.
 * requestAuthentication finds the location's profile and makes sure it has credentials. It either
 * copies a password from another acknowledged master-password profile on the same scheme, host and
 * port, or shows a LoginDialog. It then builds an SVNPasswordAuthentication and remembers which
 * profile produced it. consumeAuthentication is the matching second step: given that
 * authentication and whether it was accepted, it drops the mapping, updates the profile's
 * acknowledged flag and keeps a rejected user name as the next dialog's default.
 */
package talvatra;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.auth.SVNPasswordAuthentication;

/**
 * Collects username and/or password dialog to authenticate with the Subversion
 * repository.
 */
public final class PasswordAuthenticationProvider {

  @NotNull
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.repository");

  @NotNull
  public static SVNPasswordAuthentication createAuthentication(@NotNull SimpleAuthProfile authProfile,
                                                               @NotNull AuthHandler authHandler,
                                                               @Nullable ValueSource source) throws SVNCancelException {
    // The password is read from the profile's store with a request built by the handler. If the
    // store reports a cancellation, the handler is told to cancel and the cancellation is rethrown
    // as the SVNKit exception type the caller expects.
    SVNPasswordAuthentication auth;
    try {
      auth = new SVNPasswordAuthentication(authProfile.getUsername(),
          authProfile.passwordStore().getPassword(authHandler.createPasswordRequest(source)), false);
      return auth;
    }
    catch (PasswordStoreCancelledException e) {
      authHandler.cancel();
      throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
    }
  }

  // Fields =====================================================================

  @NotNull
  private final Map authenticationToProfile = Collections.synchronizedMap(new HashMap());
  /**
   * User names from rejected attempts, keyed by profile. initializeProfile reads them as the
   * dialog's default, and they are dropped once the profile is acknowledged.
   */
  @NotNull
  private final Map userNames = Collections.synchronizedMap(new HashMap());
  @NotNull
  private final RepositoryProfileManager profileManager;
  @NotNull
  private final AuthHandler authenticationCallback;
  @Nullable
  final ValueSource owner;

  // Setup ======================================================================

  public PasswordAuthenticationProvider(@NotNull RepositoryProfileManager profileManager,
                                        @NotNull AuthHandler authenticationCallback,
                                        @Nullable ValueSource owner) {
    this.profileManager = profileManager;
    this.authenticationCallback = authenticationCallback;
    this.owner = owner;
  }

  // Operations =================================================================

  /** @noinspection NullableProblems*/
  @Nullable
  public SVNPasswordAuthentication requestAuthentication(@NotNull RepositoryLocation location, boolean failed) throws SVNCancelException {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Searching for authentication for " + location + " (failed=" + failed + ")");
    }

    // findProfile creates and registers a profile when none matches, so this check only filters
    // out profiles that are not SimpleAuthProfile; null tells the caller this provider has nothing
    // to offer.
    final RepositoryProfile profile = profileManager.findProfile(location);
    if (!(profile instanceof SimpleAuthProfile)) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  ... no authenticated profile.");
      }
      return null;
    }
    SimpleAuthProfile authProfile = (SimpleAuthProfile)profile;
    // A failed attempt clears the acknowledged flag, so initializeProfile can no longer skip the
    // dialog because of an earlier acceptance.
    if (failed) {
      authProfile.setAcknowledged(false);
    }

    final SVNPasswordAuthentication authentication;
    // Requests that lock the same object returned by touch() run this block one at a time,
    // covering both profile initialization and authentication creation.
    synchronized (authProfile.touch()) {
      initializeProfile(authProfile);

      final SVNPasswordAuthentication result = createAuthentication(authProfile, authenticationCallback, owner);
      // The authentication-to-profile map is a synchronized HashMap keyed by the authentication
      // object. The entry lets consumeAuthentication find the profile once the outcome of this
      // attempt is known.
      authenticationToProfile.put(result, authProfile);

      if (LOG.isDebugEnabled()) {
        LOG.debug("  ... created authentication " + ActionNames.describe(result) + " for profile " + ActionNames.describe(authProfile));
      }

      authentication = result;
    }
    return authentication;
  }

  /**
   * Returns null and logs a warning when the authentication did not come from
   * requestAuthentication or was already consumed. Because the mapping is removed, each
   * authentication is consumed at most once.
   */
  @Nullable
  public RepositoryProfile consumeAuthentication(@NotNull SVNPasswordAuthentication authentication,
                                                 @NotNull String userName,
                                                 boolean acknowledged) {
    SimpleAuthProfile authProfile = (SimpleAuthProfile)authenticationToProfile.remove(authentication);
    if (authProfile == null) {
      LOG.warn("No cached authentication found for " + ActionNames.describe(authentication));
      return null;
    }

    // On acceptance the stored name is dropped. On rejection the attempted user name is kept, so
    // the next dialog offers it instead of the generic login hint.
    if (acknowledged) {
      userNames.remove(authProfile);
    }
    else {
      userNames.put(authProfile, userName);
    }

    authProfile.setAcknowledged(acknowledged);
    return authProfile;
  }


  // Private methods ============================================================

  private void initializeProfile(@NotNull SimpleAuthProfile authProfile) throws SVNCancelException {
    // Credentials count as present when the profile is acknowledged or pending and has a user
    // name; in that case no dialog is shown.
    if ((authProfile.isAcknowledged() || authProfile.isPending()) && authProfile.getUsername() != null) {
      final PasswordStoreAccess passwordStore = authProfile.passwordStore();
      // A store without a master password may take the password of another acknowledged
      // master-password profile. Only scheme, host and port are compared, so an https profile on
      // one host at port 443 matches another https profile at a different path on the same host
      // and port. The profile itself fails the master-password test and is skipped.
      if (!passwordStore.isUsingMasterPassword()) {
        final RepositoryLocation location = authProfile.getSvnUrl();
        for (final RepositoryProfile profile : (List<RepositoryProfile>)profileManager.getProfiles()) {
          if (!(profile instanceof SimpleAuthProfile)) {
            continue;
          }

          final SimpleAuthProfile withPassword = (SimpleAuthProfile)profile;
          final RepositoryLocation profileUrl = withPassword.getSvnUrl();
          if (CompareUtils.equalsNullSafe(profileUrl.getScheme(), location.getScheme()) &&
              CompareUtils.equalsNullSafe(profileUrl.getHost(), location.getHost()) &&
              CompareUtils.equalsNullSafe(profileUrl.getPort(), location.getPort()) &&
              withPassword.isAcknowledged() &&
              withPassword.passwordStore().isUsingMasterPassword()) {
            try {
              // The first matching profile wins. Its password is read without a request object and
              // stored with this store's current open state.
              passwordStore.storePassword(withPassword.passwordStore().getPassword(null), passwordStore.isStoreOpen(), null);
            }
            catch (PasswordStoreCancelledException e) {
              throw new SVNCancelException();
            }
            return;
          }
        }
      }

      // Reached when this store uses a master password or when no matching profile was found;
      // either way the existing credentials are kept.
      return;
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("  ... initializing profile " + ActionNames.describe(authProfile) +
        " (accepted=" + authProfile.isAcknowledged() + ";userName=" + authProfile.getUsername() + ")");
    }

    // The user name from the last rejected attempt comes first; without one, the generic login
    // hint becomes the default.
    String userName = (String)userNames.get(authProfile);
    if (userName == null) {
      userName = Messages.getLoginHint();
    }

    // The dialog is built by handing the factory to EdtChecks.callOnEdt, which returns the created
    // dialog.
    final LoginDialog dialog = (LoginDialog)EdtChecks.callOnEdt(new LoginDialogFactory(this, authProfile, userName));
    // Declining the dialog ends the request with a CANCELLED error message.
    if (!Dialogs.confirm(dialog, owner)) {
      throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
    }
    try {
      dialog.applyProfile(authProfile);
    }
    catch (PasswordStoreCancelledException e) {
      authenticationCallback.cancel();
      throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
    }
    // Reached only after the user confirmed and the entered values were written into the profile.
    authProfile.markPending();
  }

}
