/*
 * Starts the status cache process. run binds the server socket first, so a second instance exits
 * before touching logging, then sets up logging in the home directory, loads the cache preferences
 * and builds the CommandServer, which starts its worker threads and watches the roots, before
 * starting its accept loop. It adds a shutdown hook that logs the exit and, when the alive-checker
 * logger has info enabled, a thread that logs the server state every minute.
 */
package talvatra;

import com.miratra.app.core.log.util.QGlobalExceptionHandler;
import com.miratra.app.core.log.util.SilentLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

public final class StatusCacheMain {

    public static void main(String[] args) throws IOException {
        new StatusCacheMain().run(args);
    }

    public void run(String[] args) throws IOException {
        StatusCacheHome home = StatusCacheHome.forDefaultLocation();
        // Debug mode, which also publishes the port under the per-user default home, is on
        // whenever the process is not standalone.
        ServerSocket server = CommandServer.bindServer(home, !Checks.isStandalone());
        // A null socket means the home's port-file locks were not taken, which is treated as
        // another running instance.
        if (server == null) {
            System.out.println("Another instance is already running.");
            return;
        }

        File dir = home.getDirectory();
        initLogging(dir);
        SvnStatusScanner statusScanner = new SvnStatusScanner();
        CachePreferences options = CachePreferences.load(dir);

        LoggerFactory2.getLogger("statuscache.system").info("Cache roots are " + options.getCacheRoots());
        CommandServer manager = new CommandServer(server, dir, options, statusScanner,
            new FileMonitor(null), home);
        manager.start();

        Runtime.getRuntime().addShutdownHook(new ShutdownNotifier(this, "Shutdown notification"));

        Logger2 aliveChecker = LoggerFactory2.getLogger("statuscache.alive-checker");
        if (aliveChecker.isInfoEnabled()) {
            aliveChecker.info("Alive-checker installed.");
            new AliveChecker(this, "Alive-checker", aliveChecker, manager).start();
        }
    }

    /**
     * Copies the bundled default log4j.xml into the home directory when none exists, creating the
     * directory, then installs it; later edits to that copy survive restarts.
     */
    private void initLogging(File dir) {
        File conf = new File(dir, "log4j.xml");
        if (!conf.isFile()) {
            conf.getParentFile().mkdirs();
            FileCopier.copy(this.getClass().getResource("/statuscache.log4j.xml"), conf);
        }

        LoggerFactory2.install(Log4jLoggerFactory.configureXml(conf));
        Logger2 system = LoggerFactory2.getLogger("statuscache.system");
        // Non-standalone runs log the start time; standalone runs instead configure detailed
        // diagnostics and log the version.
        if (!Checks.isStandalone()) {
            system.info("STATUS CACHE STARTED at " + new Date());

        } else {
            StatusCacheDiagnostics.configure(null, system, Verbosity.DETAILED);
            system.info("Status Cache version is 1");
        }

        system.info("Build number is " + readBuildProperty("talvatra.revisions", "talvatra"));

        QGlobalExceptionHandler.install();
        Preconditions.requireNonNull(new SilentLogger());
    }

    /**
     * Returns "?" when the resource is missing or cannot be read, and an empty string when the key
     * is absent.
     */
    private static String readBuildProperty(String name, String key) {
        try {
            URL url = StatusCacheMain.class.getResource("/" + name);
            if (url == null) {
                return "?";
            } else {
                Properties props = new Properties();
                InputStream in = url.openStream();

                try {
                    props.load(in);

                } finally {
                    in.close();
                }

                String value = props.getProperty(key);
                return value != null ? value : "";
            }

        } catch (IOException e) {
            return "?";
        }
    }
}
