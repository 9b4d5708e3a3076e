/*
 * Looks up repository profiles by URL. When none exists, it creates one, seeds it from an existing
 * profile on the same host, registers it with the profile source and starts tracking it. The merge
 * helpers copy settings between two profiles of the same concrete type: text file encoding, server
 * settings, proxy, acknowledgement and, optionally, stored passwords, plus SSL or SSH connector
 * details for those types. Tracked profiles are a separate set; trackProfile accepts only profiles
 * already held by the source.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Helper class that tracks created (and imported) profiles, so that later added profiles can be merged with profiles
 * that were created until then.
 */
public final class RepositoryProfileManager {

  @NotNull
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.repository");

  @NotNull
  private final RepositoryProfiles profileSource;
  @NotNull
  private final Set trackedProfiles;

  /**
   * The first pair of instanceof checks that both profiles pass decides which overload runs. If no
   * pair matches, nothing is copied and false is returned, for example when an svn+ssh profile
   * meets an http profile.
   */
  public static boolean mergeProfiles(@NotNull RepositoryProfile profile, @NotNull RepositoryProfile importedProfile, 
                                      boolean mergePasswords) {
    if (profile instanceof SvnProfile && importedProfile instanceof SvnProfile) {
      mergeProfileFields((SvnProfile)profile, (SvnProfile)importedProfile, mergePasswords);
      return true;

    }
    if (profile instanceof HttpRepositoryProfile && importedProfile instanceof HttpRepositoryProfile) {
      mergeProfileFields((HttpRepositoryProfile)profile, (HttpRepositoryProfile)importedProfile, mergePasswords);
      return true;
    }
    if (profile instanceof HttpsRepositoryProfile && importedProfile instanceof HttpsRepositoryProfile) {
      mergeProfileFields((HttpsRepositoryProfile)profile, (HttpsRepositoryProfile)importedProfile, mergePasswords);
      return true;
    }
    if (profile instanceof SvnSshProfile && importedProfile instanceof SvnSshProfile) {
      mergeProfileFields((SvnSshProfile)profile, (SvnSshProfile)importedProfile, mergePasswords);
      return true;
    }
    return false;
  }

  public RepositoryProfileManager(@NotNull RepositoryProfiles profileSource) {
    this.profileSource = profileSource;
    this.trackedProfiles = new HashSet();
  }

  @NotNull
  public List getProfiles() {
    return profileSource.getProfiles();
  }

  @NotNull
  public Set getTrackedProfiles() {
    return Collections.unmodifiableSet(trackedProfiles);
  }

  public void trackProfile(@NotNull RepositoryProfile profile) {
    // The profile must already be in the source's list, matched by equals, for the value given to
    // checkState to be true.
    Preconditions.checkState(profileSource.getProfiles().contains(profile));
    trackedProfiles.add(profile);
  }

  public void untrackProfile(@NotNull RepositoryProfile profile) {
    // Removing a profile that is not tracked leaves the set unchanged.
    trackedProfiles.remove(profile);
  }

  @NotNull
  public RepositoryProfile findProfile(@NotNull RepositoryLocation location) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Searching for Profile for " + location);
    }

    RepositoryProfile result;

    // Two findProfile calls on the same source run this block one after the other, so the second
    // lookup happens after the first one's add.
    synchronized (profileSource) {
      result = profileSource.findProfileByUrl(location);
      if (result == null) {
        result = RepositoryProfileFactory.create(profileSource.getSettingsStore(), location);

        // Merge with any existing profiles
        final List<RepositoryProfile> iter = profileSource.getProfiles();
        for (final RepositoryProfile next : iter) {
          // Only the host is compared. A profile of a different type on the same host makes
          // mergeProfiles return false and the loop moves on; the first successful merge ends it.
          // Passwords are not merged on this path.
          if (next.getSvnUrl().getHost().equals(location.getHost())) {
            if (mergeProfiles(result, next, false)) {
              break;
            }
          }
        }

        // The new profile is added to the source's list, becomes the recently used profile and
        // joins the tracked set.
        profileSource.getMutableProfiles().add(result);
        profileSource.setRecentlyUsedProfile(result);
        trackedProfiles.add(result);
      }
    }

    return result;
  }

  /**
   * Copies the text file encoding from the imported profile; every mergeProfileFields overload
   * calls this first.
   */
  private static void copyProfileName(RepositoryProfile profile, RepositoryProfile importedProfile) {
    profile.setTextFileEncoding(importedProfile.getTextFileEncoding());
  }

  /**
   * Overwrites server settings and the acknowledged flag. Passwords are copied only when
   * mergePasswords is set; findProfile passes false.
   */
  private static void mergeProfileFields(@NotNull SvnProfile profile, @NotNull SvnProfile importedProfile,
                                         boolean mergePasswords) {
    copyProfileName(profile, importedProfile);
    profile.setServerSettings(importedProfile.getServerSettings());
    if (mergePasswords) {
      copyCredentials(profile.passwordStore(), importedProfile.passwordStore());      
    }
    profile.setAcknowledged(importedProfile.isAcknowledged());
  }

  private static void mergeProfileFields(@NotNull HttpRepositoryProfile profile,
                                         @NotNull HttpRepositoryProfile importedProfile, boolean mergePasswords) {
    copyProfileName(profile, importedProfile);
    profile.setServerSettings(importedProfile.getServerSettings());
    if (mergePasswords) {
      copyCredentials(profile.passwordStore(), importedProfile.passwordStore());
    }
    profile.setProxy(importedProfile.getProxy());
    profile.setAcknowledged(importedProfile.isAcknowledged());
  }

  /**
   * Besides the HTTP fields, this copies the SSL certificate file and fingerprint and marks the
   * certificate acknowledged. The SSL passphrase is copied whenever the imported passphrase store
   * uses a master password, whatever mergePasswords says.
   */
  private static void mergeProfileFields(@NotNull HttpsRepositoryProfile profile,
                                         @NotNull HttpsRepositoryProfile importedProfile, boolean mergePasswords) {
    copyProfileName(profile, importedProfile);
    profile.setServerSettings(importedProfile.getServerSettings());
    if (mergePasswords) {
      copyCredentials(profile.passwordStore(), importedProfile.passwordStore());
    }
    profile.setProxy(importedProfile.getProxy());
    profile.setAcknowledged(importedProfile.isAcknowledged());

    SslCredentials ssl = profile.connector();
    SslCredentials importedSsl = importedProfile.connector();

    ssl.setCertificateFile(importedSsl.getCertificateFile());

    final PasswordStoreAccess passphraseStore = importedSsl.getPassphraseHolder();
    if (passphraseStore.isUsingMasterPassword()) {
      copyCredentials(ssl.getPassphraseHolder(), passphraseStore);
    }
    ssl.setFingerprint(importedSsl.getFingerprint());
    ssl.setAcceptanceState(AcceptanceState.acknowledged);
  }

  /**
   * Copies login name and authentication method of the SSH connector. Server settings and the
   * profile's own acknowledged flag are not touched here.
   */
  private static void mergeProfileFields(@NotNull SvnSshProfile profile, @NotNull SvnSshProfile importedProfile, boolean copyPasswords) {
    copyProfileName(profile, importedProfile);

    SshAuthentication connector = profile.getConnector();
    SshAuthentication importedConnector = importedProfile.getConnector();

    // The login name is taken over only when this profile does not put the SSH user name into its
    // URL.
    if (!profile.isAddSshUsernameToUrl()) {
      connector.setLoginName(importedConnector.getLoginName());
    }

    // The target gets a new method of the imported kind, built on its own storage. A password is
    // copied only with copyPasswords, while a key passphrase is copied together with the key file
    // in every case. An imported method of another kind leaves the target's method as it was.
    if (importedConnector.getAuthentication() instanceof PasswordAuthMethod) {
      PasswordAuthMethod auth = new PasswordAuthMethod(connector.getStorage());
      PasswordAuthMethod importedAuth = (PasswordAuthMethod)importedConnector.getAuthentication();
      if (copyPasswords) {
        copyCredentials(auth.getSecret(), importedAuth.getSecret());
      }

      connector.setAuthentication(auth);

    }
    else if (importedConnector.getAuthentication() instanceof PublicKeyAuthMethod) {
      PublicKeyAuthMethod auth = new PublicKeyAuthMethod(connector.getStorage());
      PublicKeyAuthMethod importedAuth = (PublicKeyAuthMethod)importedConnector.getAuthentication();
      auth.setPrivateKeyFile(importedAuth.getPrivateKeyFile());
      copyCredentials(auth.getPassphrase(), importedAuth.getPassphrase());
      connector.setAuthentication(auth);

    }
    else if (importedConnector.getAuthentication() instanceof TunnelAuthMethod) {
      TunnelAuthMethod auth = new TunnelAuthMethod();
      auth.setTunnel(((TunnelAuthMethod)importedConnector.getAuthentication()).getTunnel());
      connector.setAuthentication(auth);
    }

    // The connector is marked acknowledged whichever branch ran.
    connector.setAcceptance(AcceptanceState.acknowledged);
  }

  /**
   * Reads the imported secret without a request object and stores it with the imported store's
   * open state. A cancellation at this point is rethrown unchecked as UnexpectedStateException.
   */
  private static void copyCredentials(@NotNull PasswordStoreAccess secret, @NotNull PasswordStoreAccess importedSecret) {
    try {
      secret.storePassword(importedSecret.getPassword(null), importedSecret.isStoreOpen(), null);
    }
    catch (PasswordStoreCancelledException e) {
      throw new UnexpectedStateException(e);
    }
  }

}
