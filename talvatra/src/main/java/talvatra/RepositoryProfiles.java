/*
 * Holds the list of repository profiles together with proxy and tunnel settings, and moves them to
 * and from an XML file and a separate password store. load reads the XML, drops profiles whose URL
 * cannot be built, and falls back to a one-profile default when the file is absent or unreadable.
 * readFrom removes duplicate URLs and merges a separate DAVProxy entry into the proxy list. save
 * wraps the XML write between the password store's collecting calls.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.crypto.NoSuchPaddingException;

import org.tmatesoft.svn.core.SVNException;

public final class RepositoryProfiles implements Persistable {
  public static final Object LOCK = new Object();
  /**
   * Profiles, proxies and tunnels go to this XML file, while passwords go to PASSWORDS_FILE
   * through the password store.
   */
  public static final File REPOSITORIES_FILE = TempFiles.resolve("repositories.xml");
  private static final File PASSWORDS_FILE = TempFiles.resolve("passwords");
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.repositories");
  private final List profiles;
  private final ValueStore settings;
  private RepositoryProfile recentlyUsedProfile;
  private ProxyList proxies;
  private TunnelListSettings tunnels;

  public static boolean exists() {
    return FileUtil.fileExists(REPOSITORIES_FILE, true);
  }

  public static RepositoryProfiles load(Set errorMessages, PasswordStoreHandle settings) {
    if (FileUtil.fileExists(REPOSITORIES_FILE, true)) {
      try {
        RepositoryProfiles result = (RepositoryProfiles) XmlPersistence.read(
          XmlPersistence.openFile(REPOSITORIES_FILE),
          new ProfileTypeRegistry(settings),
          XmlOptions.create());
        // Profiles whose URL cannot be built are dropped with a warning rather than failing the
        // whole load, so one bad entry leaves the others usable.
        for (Iterator iter = result.profiles.iterator(); iter.hasNext();) {
          RepositoryProfile profile = (RepositoryProfile) iter.next();
          try {
            profile.createSvnUrl();
          }
          catch (SVNException e) {
            log.warn("Skipping defect profile '" + profile.getGivenName() + "'", e);
            iter.remove();
          }
        }
        return result;
      }
      catch (KeywordFormatException e) {
        // Each read failure is recorded in errorMessages and then falls through to createDefault
        // below, so a broken file yields the default list rather than an exception.
        ErrorHandler.handleFileError(e, REPOSITORIES_FILE, log, errorMessages);
      }
      catch (XmlElementException e) {
        ErrorHandler.handleFileError(e, REPOSITORIES_FILE, log, errorMessages);
      }
      catch (IOException e) {
        ErrorHandler.handleFileError(e, REPOSITORIES_FILE, log, errorMessages);
      }
    }

    return createDefault(settings);
  }

  public static PasswordStoreHandle loadPasswordStore(Set errorMessages) {
    // The notice check runs before the store is opened. If opening fails, the error is reported
    // and a plain-text store on the same file is returned instead.
    warnAboutOldPasswords();

    try {
      return PasswordStoreHandle.open(PASSWORDS_FILE);
    }
    catch (IOException e) {
      ErrorHandler.handleFileError(e, PASSWORDS_FILE, log, errorMessages);

      return PasswordStoreHandle.openPlainText(PASSWORDS_FILE);
    }
  }

  public RepositoryProfiles(ValueStore settings) {
    this(settings, Collections.emptyList());
  }

  private RepositoryProfiles(ValueStore settings, List profiles) {
    this.settings = settings;
    // The list is copied, so the empty immutable list from the public constructor becomes a
    // mutable one that load, createDefault and readFrom can change.
    this.profiles = new ArrayList(profiles);
  }

  public ProxyList getProxies() {
    // Created on first use, so settings read without any proxies still return a ProxyList here.
    if (this.proxies == null) {
      this.proxies = new ProxyList();
    }

    return this.proxies;
  }

  public synchronized TunnelListSettings getTunnels() {
    if (tunnels == null) {
      tunnels = new TunnelListSettings();
    }

    return tunnels;
  }

  public synchronized List getProfiles() {
    return Collections.unmodifiableList(profiles);
  }

  public synchronized List getMutableProfiles() {
    // Returns the backing list itself, so changes made through it are the ones writeTo saves.
    return profiles;
  }

  public synchronized RepositoryProfile getRecentlyUsedProfile() {
    // A recent profile that has since been removed from the list is reported as null. writeTo uses
    // this getter, so such a profile is not saved as recent.
    if (!profiles.contains(recentlyUsedProfile)) {
      return null;
    }
    return recentlyUsedProfile;
  }

  public synchronized void setRecentlyUsedProfile(RepositoryProfile recentlyUsedProfile) {
    this.recentlyUsedProfile = recentlyUsedProfile;
  }

  public synchronized ValueStore getSettingsStore() {
    return settings;
  }

  public synchronized RepositoryProfile findMatchingProfile(RepositoryProfile recommendedProfile) {
    if (recommendedProfile == null) {
      return null;
    }

    return findProfileByUrl(recommendedProfile.getSvnUrl());
  }

  public synchronized RepositoryProfile findProfileByUrl(RepositoryLocation url) {
    if (url == null) {
      return null;
    }
    // Returns the first profile, in list order, whose URL matches; when several match, only the
    // first counts.
    for (Iterator iter = profiles.iterator(); iter.hasNext();) {
      RepositoryProfile item = (RepositoryProfile) iter.next();
      if (item.getSvnUrl().matches(url)) {
        return item;
      }
    }

    return null;
  }

  public void save(PasswordStoreHandle passwordStore) throws IOException {
    try {
      // Passwords are gathered while the profiles serialize and written only by saveCollected
      // afterwards. An IOException from the XML write leaves the method before the password store
      // is saved.
      passwordStore.beginCollecting();
      XmlPersistence.writeFile(XmlPersistence.serialize(this, "TalvaTra-Repositories",
                                                        new ProfileTypeRegistry(settings)), REPOSITORIES_FILE, "UTF-8");
      passwordStore.saveCollected();
    } catch (KeywordFormatException e) {
      // Format and cryptographic failures are handed to Preconditions.propagate; only IOException
      // is declared to the caller.
      Preconditions.propagate(e);
    }
    catch (NoSuchAlgorithmException e) {
      Preconditions.propagate(e);
    }
    catch (InvalidAlgorithmParameterException e) {
      Preconditions.propagate(e);
    }
    catch (InvalidKeyException e) {
      Preconditions.propagate(e);
    }
    catch (InvalidKeySpecException e) {
      Preconditions.propagate(e);
    }
    catch (NoSuchPaddingException e) {
      Preconditions.propagate(e);
    }
  }

  private static RepositoryProfiles createDefault(PasswordStoreHandle settings) {
    RepositoryProfiles result = new RepositoryProfiles(settings);

    try {
      RepositoryProfile profile = RepositoryProfileFactory.create(settings,
                                                                  RepositoryLocation.create("http", null, "svn.apache.org",
                                                                                   null, "/repos/asf/subversion"));
      profile.setName("Apache Subversion");

      result.profiles.add(profile);
      result.tunnels = createDefaultTunnels();
    }
    catch (SVNException e) {
      throw new UnexpectedStateException(e);
    }

    return result;
  }

  private static void warnAboutOldPasswords() {
    File base = TempFiles.getBaseDir();

    // If the base directory sits directly inside ~/.talvatra, its parent becomes the base. That
    // base is also the directory named in the notice.
    if (CompareUtils.equalsNullSafe(base.getParentFile(), new File(System.getProperty("user.home"), ".talvatra"))) {
      base = base.getParentFile();
    }

    // The directory two levels above base is searched for passwords.xml; finding one sets a user
    // notice that names base and its subdirectories.
    File passwordFile = FileUtil2.ancestor(base, 2);

    if (FileUtil2.containsFile(passwordFile, "passwords.xml")) {
      AuthPromptFactory.setUserInfo("Note: Older versions of TalvaTra have stored passwords just weakly scrambled. " + "Please consider to remove old 'passwords.xml' files from the TalvaTra settings directory\n\n" + "     " + base + "\n\n(and subdirectories).");
    }
  }

  private static TunnelListSettings createDefaultTunnels() {
    TunnelListSettings result = new TunnelListSettings();
    TunnelDefinition def = new TunnelDefinition();

    // Both variants use the same placeholder layout for port, user, host and svnserve. They differ
    // in display name, executable and the port flag, which is -P on Windows and -p elsewhere.
    if (Platform.isWindows()) {
      def.setName("PuTTY plink");
      def.setCommand(new File("plink.exe"));
      def.setParameters("-P ${port} -l ${user} ${host} ${svnserve}");
    }
    else {
      def.setName("ssh");
      def.setCommand(new File("ssh"));
      def.setParameters("-p ${port} -l ${user} ${host} ${svnserve}");
    }

    result.setTunnels(Collections.singletonList(def));

    return result;
  }

  private static void removeDuplicateProfiles(List profiles) {
    Set urls = new HashSet();

    for (Iterator iter = profiles.iterator(); iter.hasNext();) {
      RepositoryProfile profile = (RepositoryProfile) iter.next();

      // Keeps the first profile for each URL and drops later ones with a warning. For example,
      // profiles A, B, C where C has A's URL leave A and B. Detection relies on the URL type's
      // equals and hashCode.
      if (!urls.add(profile.getSvnUrl())) {
        log.warn("Removing duplicate profile for " + profile.getSvnUrl());
        iter.remove();
      }
    }
  }

  public void writeTo(StateWriter writer) {
    writer.writeList("profiles", profiles);
    writer.writeObject("recentlyUsedProfile", getRecentlyUsedProfile());
    writer.writePersistable("proxies", proxies);
    writer.writePersistable("tunnels", tunnels);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    reader.readList("profiles", profiles);
    removeDuplicateProfiles(profiles);
    recentlyUsedProfile = (RepositoryProfile) reader.readObject("recentlyUsedProfile", null);
    proxies = (ProxyList) reader.readPersistable("proxies", proxies);
    // A DAVProxy entry, when present, is renamed Default and merged into the proxy list, which is
    // created first if none was stored.
    ProxyConfiguration dg = (ProxyConfiguration) reader.readPersistable("DAVProxy",  null);

    if (dg != null) {
      if (proxies == null) {
        proxies = new ProxyList();
      }

      dg.setName("Default");

      Set proxySet = new HashSet();
      proxySet.addAll(proxies.getProxies());
      // Merging through a HashSet drops equal proxies and does not keep their order.
      proxySet.add(dg);

      proxies.setProxies(proxySet);
    }

    // Stored state without tunnels gets the platform default tunnel instead of null.
    tunnels = (TunnelListSettings) reader.readPersistable("tunnels", createDefaultTunnels());
  }
}
