package talvatra;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Where the program lives and keeps its files: the installation directory (plug-ins, dictionaries),
 * the primary settings directory of the user, a secondary one it was moved from, and the product's
 * name and version.
 */
public final class AppDirectories {
  private final String productName;
  private final String version;
  private final File primary;
  private final File secondary;

  public static AppDirectories create(String productName, String version, File primary, File secondary) {
    return new AppDirectories(productName, version, primary, secondary);
  }

  private AppDirectories(String productName, String version, File primary, File secondary) {
    this.productName = productName;
    this.version = version;
    this.primary = Preconditions.checkNotNull(primary);
    this.secondary = secondary;
  }

  /**
   * The directory named by the system property "name.home", or null when it is unset.
   */
  public static File getOverride(String name) {
    String path = System.getProperty(name + ".home");
    return path != null && path.length() > 0 ? new File(path) : null;
  }

  /**
   * The user's data directory of an application: %APPDATA%\displayName on Windows,
   * ~/Library/Application Support/displayName on macOS, ~/.unixName elsewhere.
   */
  public static File getAppDirectory(String unixName, String displayName) {
    File home = new File(System.getProperty("user.home"));
    if (Platform.isWindows()) {
      String appData = System.getenv("APPDATA");
      return new File(appData != null ? new File(appData) : home, displayName);
    }
    if (Platform.isMacOs()) {
      return new File(home, "Library/Application Support/" + displayName);
    }
    return new File(home, "." + unixName);
  }

  /**
   * The installation directory: the system property "talvatra.installation" when set, else the
   * directory that holds the program's jar (or its class folder).
   */
  public static File getAppDirectory() {
    String override = System.getProperty("talvatra.installation");
    if (override != null && override.length() > 0) return new File(override);
    URL location = AppDirectories.class.getProtectionDomain().getCodeSource().getLocation();
    try {
      return new File(location.toURI()).getAbsoluteFile().getParentFile();
    } catch (URISyntaxException e) {
      return new File(location.getPath()).getAbsoluteFile().getParentFile();
    }
  }

  public File getInstallationDirectory() {
    return getAppDirectory();
  }

  public File getPrimary() {
    return primary;
  }

  public File getSecondary() {
    return secondary;
  }

  public File getConfigDirectory() {
    return primary;
  }

  public File getDirectory() {
    return getConfigDirectory();
  }

  public File getUserDirectory() {
    return getConfigDirectory();
  }

  public File getHomeDirectory() {
    return getConfigDirectory();
  }

  public File getSettingsDirectory() {
    return getConfigDirectory();
  }

  public String getProductName() {
    return productName;
  }

  public String getVersion() {
    return version;
  }
}
