package talvatra;

import java.io.File;
import java.util.Locale;

import javax.swing.UIManager;

/**
 * Provides some constants about the current platform the application is running under.
 */
public class Platform {

    /**
     * All platform flags are computed once at class load from system properties.
     */
    private static final boolean linux = System.getProperty("os.name").startsWith("Linux");
    /**
     * Locale.US keeps the lowercase conversion independent of the default locale, since some
     * locales map 'I' to a different lowercase letter.
     */
    private static final boolean bsd = System.getProperty("os.name").toLowerCase(Locale.US).contains("bsd");
    private static final boolean solaris = System.getProperty("os.name").toLowerCase(Locale.US).contains("solaris") ||
                                           System.getProperty("os.name").toLowerCase(Locale.US).contains("sunos");

    private static final boolean windows = System.getProperty("os.name").startsWith("Windows");
    /**
     * Version checks are exact string matches on os.version, and equalsNullSafe yields false when
     * the property is missing.
     */
    private static final boolean windows40   = windows && CompareUtils.equalsNullSafe(System.getProperty("os.version"), "4.0");
    private static final boolean windows2000 = windows && CompareUtils.equalsNullSafe(System.getProperty("os.version"), "5.0");
    private static final boolean windowsXp   = windows && CompareUtils.equalsNullSafe(System.getProperty("os.version"), "5.1");
    private static final boolean windows2003 = windows && CompareUtils.equalsNullSafe(System.getProperty("os.version"), "5.2");
    private static final boolean windowsVista= windows && CompareUtils.equalsNullSafe(System.getProperty("os.version"), "6.0");
    private static final boolean windows7    = windows && CompareUtils.equalsNullSafe(System.getProperty("os.version"), "6.1");
    /**
     * This property reports the JVM's data model, not the operating system's. It is false where
     * the property is absent.
     */
    private static final boolean is64Bit     = CompareUtils.equalsNullSafe(System.getProperty("sun.arch.data.model"), "64");

    /**
     * macOS is recognized by the presence of mrj.version, not by os.name.
     */
    private static final boolean macOs  = System.getProperty("mrj.version", null) != null;
    /**
     * A result of zero or more means version 10.6 or any later version.
     */
    private static final boolean macOs106 = macOs && CompareUtils.compareVersions(System.getProperty("os.version"), "10.6") >= 0;

    private static final boolean os2 = System.getProperty("os.name").toLowerCase(Locale.US).contains("os/2");

    private static final boolean webStart = System.getProperty("jnlpx.jvm", null) != null;

    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Returns true if  Linux is the current platform, otherwise false.
     */
    public static boolean isLinux() {
        return linux;
    }

    /**
     * Returns true if this platform is some kind of Microsoft Windows, otherwise <code>false</code>.
     */
    public static boolean isWindows() {
        return windows;
    }

    /**
     * Returns true if this platform is MacOS, otherwise false.
     */
    public static boolean isMacOs() {
        return macOs;
    }

    /**
     * Returns true if this platform is MacOS, and the version number is at least 10.6, otherwise false.
     */
    public static boolean isMacOs106() {
        return macOs106;
    }

    /**
     * Returns true if the current look and feel is an Apple or Quaqua look and feel, otherwise false.
     */
    public static boolean isAppleLookAndFeel() {
        // This is evaluated on each call because the look and feel can be changed at runtime.
        String lnf = UIManager.getLookAndFeel().getClass().getName();
        // Matches Apple look-and-feel classes by package prefix or an inner ".apple." segment, and
        // Quaqua ones by a ".quaqua." segment.
        return lnf.startsWith("apple.") || Strings.contains(lnf, ".apple.") || Strings.contains(lnf, ".quaqua.");
    }
    
    /**
     * Returns true if the current platform is Windows with version 4.0.
     */
    public static boolean isWindows40() {
        return windows40;
    }

    /**
     * Returns true if the current platform is Windows 2000.
     */
    public static boolean isWindows2000() {
        return windows2000;
    }

    /**
     * Returns true if the current platform is Windows XP.
     */
    public static boolean isWindowsXp() {
        return windowsXp;
    }

    /**
     * Returns true if the current platform is Windows Vista.
     */
    public static boolean isWindowsVista() {
        return windowsVista;
    }

    /**
     * Returns true if the current platform is Windows 7.
     */
    public static boolean isWindows7() {
        return windows7;
    }

    /**
     * Returns if the default path separator of the file system of the current platform is <code>/</code>.
     */
    public static boolean isUnixSeparator() {
        return File.separatorChar == '/';
    }


    public static boolean isOs2() {
        return os2;
    }

    /**
     * Returns the <code>line.separator</code> system property.
     */
    public static String getLineSeparator() {
        return lineSeparator;
    }

}
