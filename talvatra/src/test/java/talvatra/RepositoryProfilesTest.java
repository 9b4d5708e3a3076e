/*
 * Exercises repository profiles end to end. It builds HTTPS and svn+ssh profiles with a proxy and
 * a key, writes them to XML and reads them back, then logs in through SvnAuthenticationManager
 * with a stored password. It also drives the Swing panels for the port, the login choice and the
 * profile list. Each test opens a plain-text password store in its own temporary folder, so stored
 * passwords stay within one test. Swing components are built and read inside invokeAndWait; their
 * results are copied into arrays and asserted afterwards on the test thread.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.auth.SVNPasswordAuthentication;

/**
 * Repository profiles: the profile file keeps each kind of profile with its proxy and SSH key,
 * and a login uses the credentials of the profile that covers the URL.
 */
public class RepositoryProfilesTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void profilesAreSavedAndReadBackWithTheirProxyAndKey() throws Exception {
    PasswordStoreHandle store = PasswordStoreHandle.openPlainText(new File(tmp.getRoot(), "passwords"));
    RepositoryProfiles profiles = new RepositoryProfiles(store);
    ProxyConfiguration proxy = new ProxyConfiguration(store);
    proxy.setName("office");
    proxy.setHost("proxy.local");
    proxy.setPort(3128);
    profiles.getProxies().setProxies(Collections.singleton(proxy));
    // The factory picks the profile class from the URL's scheme; the casts fail if the scheme
    // yields a different class.
    HttpsRepositoryProfile https = (HttpsRepositoryProfile) RepositoryProfileFactory.create(store, RepositoryLocation.parse("https://svn.local/repos/project"));
    https.setUsername("alice");
    https.setProxy(proxy);
    https.connector().setFingerprint("ab:cd");
    // The user part of the URL becomes the connector's login name, which is checked after reading
    // back.
    SvnSshProfile ssh = (SvnSshProfile) RepositoryProfileFactory.create(store, RepositoryLocation.parse("svn+ssh://bob@ssh.local/repos"));
    PublicKeyAuthMethod key = new PublicKeyAuthMethod(store);
    key.setPrivateKeyFile(new File("/keys/id_rsa"));
    ssh.getConnector().setAuthentication(key);
    profiles.getMutableProfiles().add(https);
    profiles.getMutableProfiles().add(ssh);

    File xml = new File(tmp.getRoot(), "repositories.xml");
    // Writing and reading each use their own registry over the same store, and the root element
    // name is given explicitly.
    XmlPersistence.writeFile(XmlPersistence.serialize(profiles, "TalvaTra-Repositories", new ProfileTypeRegistry(store)), xml, "UTF-8");
    RepositoryProfiles read = (RepositoryProfiles) XmlPersistence.read(XmlPersistence.openFile(xml), new ProfileTypeRegistry(store), XmlOptions.create());

    // Lookup by a URL below the profile's location still finds the profile that covers it.
    HttpsRepositoryProfile readHttps = (HttpsRepositoryProfile) read.findProfileByUrl(RepositoryLocation.parse("https://svn.local/repos/project/trunk"));
    assertEquals("alice", readHttps.getUsername());
    // After reading, the profile's proxy has to be the very object in the proxy list, not a
    // separate copy with equal fields.
    assertSame(read.getProxies().getProxies().iterator().next(), readHttps.getProxy());
    assertEquals(3128, readHttps.getProxy().getPort());
    assertEquals("ab:cd", readHttps.connector().getFingerprint());
    SvnSshProfile readSsh = (SvnSshProfile) read.findProfileByUrl(RepositoryLocation.parse("svn+ssh://bob@ssh.local/repos"));
    assertEquals("bob", readSsh.getConnector().getLoginName());
    assertEquals(new File("/keys/id_rsa"), ((PublicKeyAuthMethod) readSsh.getConnector().getAuthentication()).getPrivateKeyFile());
  }

  @Test
  public void acceptedProfileLogsInWithItsPasswordWithoutPrompt() throws Exception {
    PasswordStoreHandle store = PasswordStoreHandle.openPlainText(new File(tmp.getRoot(), "passwords"));
    RepositoryProfiles profiles = new RepositoryProfiles(store);
    SvnProfile svn = (SvnProfile) RepositoryProfileFactory.create(store, RepositoryLocation.parse("svn://svn.local/repos"));
    svn.setUsername("alice");
    svn.passwordStore().storePassword("secret", false, null);
    // The profile is acknowledged and has a stored password; the test expects the manager to
    // return these directly for a URL below the profile.
    svn.setAcknowledged(true);
    profiles.getMutableProfiles().add(svn);

    SvnAuthenticationManager manager = SvnAuthenticationManager.create(TimeoutSettings.of(1000, 1000), profiles, null, null);
    // The trunk URL lies below the profile's location, so the manager has to match the profile
    // that covers it, not just an exact URL.
    SVNPasswordAuthentication login = (SVNPasswordAuthentication) manager.getFirstAuthentication(ISVNAuthenticationManager.PASSWORD, "realm",
        SVNURL.parseURIEncoded("svn://svn.local/repos/trunk"));

    assertEquals("alice", login.getUserName());
    assertEquals("secret", login.getPassword());
  }

  @Test
  public void locationPageKeepsANonDefaultPortOnly() throws Exception {
    // Arrays carry results out of the Runnable, because the anonymous class can only capture final
    // local variables.
    final Integer[] ports = new Integer[2];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          PortPanel port = new PortPanel();
          // A non-default port reads back unchanged, and setting null clears it, so it reads back
          // as null.
          port.setPort(Integer.valueOf(36988));
          ports[0] = port.getPort();
          port.setPort(null);
          ports[1] = port.getPort();
        } catch (InvalidFormatException e) {
          // The checked exception is rethrown as an AssertionError so that it fails the test
          // through invokeAndWait.
          throw new AssertionError(e);
        }
      }
    });
    assertEquals(Integer.valueOf(36988), ports[0]);
    assertNull(ports[1]);
  }

  @Test
  public void loginChoiceIsAnonymousOrUserNameAndPassword() throws Exception {
    PasswordStoreHandle store = PasswordStoreHandle.openPlainText(new File(tmp.getRoot(), "passwords"));
    final SvnProfile svn = (SvnProfile) RepositoryProfileFactory.create(store, RepositoryLocation.parse("svn://svn.local/repos"));
    final String[] chosen = new String[4];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // This ValueSource answers cancel for any dialog it is asked about.
        CredentialsPanel credentials = new CredentialsPanel("Login:", true, new ValueSource() {
          public int indexOf(AbstractDialog2 dialog) {
            return AbstractDialog2.RESULT_CANCEL;
          }

          public void refresh() {
          }
        });
        // The form is built before setCredentials, because selectedRadio searches the form's
        // components.
        Container form = credentials.createComponent(new com.miratra.q.gui.layout.TableGridGroup());
        // A user name selects the user name and password choice; null selects Anonymous, and the
        // user name then reads back as null.
        credentials.setCredentials("alice", svn.passwordStore());
        chosen[0] = selectedRadio(form);
        chosen[1] = credentials.getUserName();
        credentials.setCredentials(null, svn.passwordStore());
        chosen[2] = selectedRadio(form);
        chosen[3] = credentials.getUserName();
      }
    });
    assertEquals("User Name and Password", chosen[0]);
    assertEquals("alice", chosen[1]);
    assertEquals("Anonymous", chosen[2]);
    assertNull(chosen[3]);
  }

  /**
   * Repository > Manage Profiles: the profile buttons read as they act - with no profile selected
   * Add runs, while Duplicate and Edit wait for the profile they copy or change.
   */
  @Test
  public void profileButtonsReadAddDuplicateAndEdit() throws Exception {
    File settings = tmp.newFolder("settings");
    // The project is built from an empty settings folder, so no profile exists and none is
    // selected when the panel appears.
    AppDirectories directories = AppDirectories.create("TalvaTra", "1.0", settings, null);
    FileMonitor monitor = new FileMonitor(settings);
    Set problems = new HashSet();
    ProfessionalLicense license = new ProfessionalLicense(settings, LoggerFactory2.getLogger("test.license"));
    license.loadInfo();
    final Project2 project = new Project2(problems, directories, license, new EncodedPathResolver(license),
        Preferences.load(problems, directories, monitor), monitor, new TalvaTra());
    final ValueSource cancelling = new ValueSource() {
      public int indexOf(AbstractDialog2 dialog) {
        return AbstractDialog2.RESULT_CANCEL;
      }

      public void refresh() {
      }
    };
    final Boolean[] enabled = new Boolean[3];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ProfilesPanel panel = new ProfilesPanel(new ProxySettingsPanel(cancelling), new TunnelSettingsController(cancelling),
            project.getRepositoryStore(), project.getSvnServeManager(), java.text.DateFormat.getDateInstance(), RunnableManager.createDefault(), project, cancelling);
        // Buttons are found by their label text anywhere in the panel; a missing button gives null
        // and fails the equality checks below.
        enabled[0] = isEnabled(panel.getComponent(), "Add");
        enabled[1] = isEnabled(panel.getComponent(), "Duplicate");
        enabled[2] = isEnabled(panel.getComponent(), "Edit");
      }
    });
    assertEquals(Boolean.TRUE, enabled[0]);
    assertEquals(Boolean.FALSE, enabled[1]);
    assertEquals(Boolean.FALSE, enabled[2]);
  }

  /** Whether the button of that text is enabled; null when there is none. */
  private static Boolean isEnabled(Container container, String text) {
    // Depth-first search in component order: a button with matching text returns its state at
    // once, otherwise each container is searched, and the first match wins.
    for (Component component : container.getComponents()) {
      if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
        return Boolean.valueOf(component.isEnabled());
      }
      if (component instanceof Container) {
        Boolean enabled = isEnabled((Container) component, text);
        if (enabled != null) {
          return enabled;
        }
      }
    }
    return null;
  }

  /**
   * The same depth-first search as isEnabled, returning the text of the first selected radio
   * button, or null when no radio button is selected.
   */
  private static String selectedRadio(Container container) {
    for (Component component : container.getComponents()) {
      if (component instanceof JRadioButton && ((JRadioButton) component).isSelected()) {
        return ((JRadioButton) component).getText();
      }
      if (component instanceof Container) {
        String text = selectedRadio((Container) component);
        if (text != null) {
          return text;
        }
      }
    }
    return null;
  }
}
