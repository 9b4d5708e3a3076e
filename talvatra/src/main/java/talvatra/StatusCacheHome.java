package talvatra;

import com.sun.jna.examples.win32.Shell32;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * An installed status cache service.
 */
public final class StatusCacheHome {

    private final File directory;
    private final File portFile;

    public static StatusCacheHome forDefaultLocation() {
        return forDirectory(getDefaultHome());
    }
    
    public static StatusCacheHome forDirectory(File home) {
        return new StatusCacheHome(home, getPortFileFor(home));
    }

    /**
     * With no home given, the Windows system-wide home is tried first, then the default home. Null
     * means neither has a live port file.
     */
    public static StatusCacheHome findExisting(File home) throws IOException {
        if (home != null) {
            File portFile = findLivePortFile(home);
            return portFile != null ? new StatusCacheHome(home, portFile) : null;
        } else {
            // This is null when JNA is absent; findLivePortFile returns null for a null directory.
            File windowsHome = getWindowsHome();
            File windowsPortFile = findLivePortFile(windowsHome);
            if (windowsPortFile != null) {
                return new StatusCacheHome(windowsHome, windowsPortFile);
            } else {
                File defaultHome = getDefaultHome();
                File defaultPortFile = findLivePortFile(defaultHome);
                return defaultPortFile != null ? new StatusCacheHome(defaultHome, defaultPortFile) : null;
            }
        }
    }

    /**
     * Create a status cache home environment for the given directory and port file.
     */
    private StatusCacheHome(File directory, File portFile) {
        this.directory = directory;
        this.portFile = portFile;

        if (! this.directory.isDirectory()) {
            // A directory that cannot be created fails the precondition check.
            Preconditions.checkArgument(this.directory.mkdirs());
        }

        // Publish the home directory as a system property.
        System.setProperty("statuscache.home", directory.getAbsolutePath());
    }

    /**
     * Return the home directory underlying this home context.
     */
    public File getDirectory() {
        return directory;
    }

    /**
     * Return the file used to communicate between the status cache service and its clients.
     */
    public File getPortFile() {
        return portFile;
    }

    /**
     * Compute the status cache directory beneath the given main config directory.
     */
    private static File getStatusCacheSubdirectory(File home) {
        return new File(home, "statuscache-1");
    }

    /**
     * Given a service directory, return the port file to be used for that service.
     */
    private static File getPortFileFor(File directory) {
        File portFile;
        if (Platform.isWindows()) {
            // On Windows the port file name is prefixed with the product name.
            portFile = new File(directory, ProductInfo2.getProductName() + ".statuscache.port");
        } else {
            portFile = new File(directory, "statuscache.port");
        }
        return portFile;
    }

    /**
     * Find out if there is a live port file in the given directory. Throws a StatusCacheException if the
     * service has left an error file. If the port file or the postlock file is missing, or the postlock file
     * could be deleted, null is returned.
     */
    private static File findLivePortFile(File directory) throws IOException {
        if (directory == null) return null;
        File errorFile = StatusCache2.errorFileOf(directory);
        if (errorFile != null && errorFile.isFile()) {
            BufferedReader in = new BufferedReader(new FileReader(errorFile));
            try {
                // Error file layout: the first line is the process id, the second the message, the
                // third the details. A non-numeric first line is taken as the message, with pid 0
                // and details from the second line.
                String line = in.readLine();
                long pid = 0;
                String message;
                try {
                    pid = line != null ? Long.parseLong(line) : 0;
                    message = in.readLine();
                } catch (NumberFormatException e) {
                    message = line;
                }
                // An error file without a message line raises no exception.
                if (message != null) {
                    throw new StatusCacheException(message, in.readLine(), pid);
                }
            } finally {
                in.close();
            }
        }
        File portFile = getPortFileFor(directory);
        File postLockFile = new File(portFile.getPath() + ".postlock");
        if (portFile.isFile() && postLockFile.isFile()) {
            // A postlock file that cannot be deleted is taken as a live service. If the deletion
            // succeeds, the port file counts as stale and null is returned.
            if (! postLockFile.delete()) {
                return portFile;
            }
        }
        return null;
    }

    /**
     * Return the default home directory: an explicitly configured directory if present, the Windows
     * system-wide directory when running as a Windows service, otherwise the sub-directory
     * statuscache-1 below the application directory.
     */
    private static File getDefaultHome() {
        // An explicit override always takes precedence over the platform-based choices below.
        File directory = AppDirectories.getOverride("statuscache");
        if (directory != null) return directory;
        if (Platform.isWindows() && isServiceMode()) {
            return getWindowsHome();
        } else {
            return getStatusCacheSubdirectory(AppDirectories.getAppDirectory("talvatra", "TalvaTra"));
        }
    }

    /**
     * Get the windows home directory, or null if JNA not available. */
    private static File getWindowsHome() {
        if (! FileMonitor.isJnaAvailable()) {
            LoggerFactory2.getLogger("talvatra.server").error("JNA not present; can't determine Windows System home directory.");
            return null;
        } 
        char[] buffer = new char[1024];
        // 35 = CSIDL_COMMON_APPDATA
        Shell32.INSTANCE.SHGetFolderPath(null, 35, null, Shell32.SHGFP_TYPE_CURRENT, buffer);
        // trim also strips the trailing NUL characters that pad the buffer, since they are below
        // U+0020.
        String path = new String(buffer).trim();
        if (path == null) return null;
        // The backslash separator is only valid because this path is built on Windows only.
        return getStatusCacheSubdirectory(new File(path, "miratra\\TalvaTra"));
    }

    private static boolean isServiceMode() {
        if (! Platform.isWindows()) return false;
        // Service mode is signalled by a boolean system property; Boolean.getBoolean is false when
        // it is unset.
        if (Boolean.getBoolean("exe4j.isService")) return true;
        return false;
    }
    
}
