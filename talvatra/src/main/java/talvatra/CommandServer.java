/*
 * Runs the local command server of the status cache and wires its parts together. The constructor
 * builds the StatusCache, a RequestDispatcher and a StatusCache3 over it, starts the dispatcher,
 * hooks a FileMonitor2 into the file monitor and starts it, starts watching the cache roots and
 * saves the preferences. work then accepts connections forever and hands each socket to its own
 * CommandProcessor thread sharing those objects. Static helpers bind a free localhost port and
 * record it in the home's port file, and let a client find and ping an already running instance
 * through that file.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Timer;

public final class CommandServer extends NamedThread {
    private final ServerSocket serverSocket;
    private final StatusCache statusHandler;
    private final CachePreferences cache;
    private final StatusCacheHome cacheLocation;
    private final RequestDispatcher notifier;
    private final FileMonitor monitorDriver;
    private final StatusCache3 updater;

    /**
     * Client side: returns a connected socket only on Windows, only when a port file exists and
     * only if the server answers "ok" to a ping; the caller owns and must close it. Other refusals
     * return null, while I/O errors close the socket and propagate.
     */
    public static Socket connectToRunning(File home) throws IOException {
        if (!Platform.isWindows()) {
            return null;
        } else {
            Logger2 logger = LoggerFactory2.getLogger("statuscache.server");
            logger.debug("Trying to connect to server (home=" + home + ").");
            int port = readPort(home);
            // readPort returns 0 when no existing home is found.
            if (port == 0) {
                LoggerFactory2.getLogger("statuscache.server").debug("No running instance found.");
                return null;
            } else {
                Socket socket = new Socket();
                String result;
                try {
                    // Gives up after 3000 ms if nothing accepts the connection.
                    socket.connect(new InetSocketAddress("127.0.0.1", port), 3000);
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    // Request framing: a boolean true, then the command as a modified-UTF-8 string
                    // from writeUTF.
                    out.writeBoolean(true);
                    out.writeUTF("ping");
                    result = new DataInputStream(socket.getInputStream()).readUTF();
                } catch (IOException e) {
                    socket.close();
                    throw e;
                }
                if (!"ok".equals(result)) {
                    LoggerFactory2.getLogger("statuscache.server").debug("Server sent non-OK result.");
                    socket.close();
                    return null;
                } else {
                    LoggerFactory2.getLogger("statuscache.server").debug("Connected.");
                    return socket;
                }
            }
        }
    }

    /**
     * Probes ports from 4331 upward. In debug mode the port is also written to ~/.talvatra/cache-1
     * and statuscache.home is set. Only the result for home counts, and null means its locks were
     * not taken.
     */
    public static ServerSocket bindServer(StatusCacheHome home, boolean debug) throws IOException {
        int port = 4331;
        // findFreePort starts at 4331 and climbs until a bind succeeds.
        ServerSocket socket = findFreePort(port);
        StatusCacheHome master;
        if (debug) {
            master = StatusCacheHome.forDirectory(new File(System.getProperty("user.home"), ".talvatra/cache-1"));
            publishPort(master, socket);
            System.setProperty("statuscache.home", home.getDirectory().getAbsolutePath());
        }

        return publishPort(home, socket);
    }

    /**
     * The dispatcher is started before the monitor thread that feeds it, and the listener is added
     * before that thread starts. The final save writes the loaded roots back, creating
     * statuscache.xml if it was missing.
     */
    public CommandServer(ServerSocket server, File userHome, CachePreferences options, StatusScanner statusScanner, FileMonitor monitorDriver, StatusCacheHome homeDir) throws IOException {
        super("Command-Server");
        this.serverSocket = server;
        this.cache = options;
        this.cacheLocation = homeDir;
        this.statusHandler = new StatusCache(userHome, options);
        this.notifier = new RequestDispatcher(this.statusHandler, statusScanner);
        this.updater = new StatusCache3(this.statusHandler, this.notifier, options, statusScanner);
        this.notifier.start();
        this.monitorDriver = monitorDriver;
        // A non-active monitor is only logged; the server still starts.
        if (!this.monitorDriver.isActive()) {
            LoggerFactory2.getLogger("statuscache.server").warn("File Monitor does not work");
        }

        FileMonitor2 monitor = new FileMonitor2(this.statusHandler, this.statusHandler.getTree(), this.updater, this.notifier);
        this.monitorDriver.addListener(monitor);
        monitor.start();
        this.watchRoots();
        this.cache.save();
    }

    @Override
    protected void work() throws IOException {
        LoggerFactory2.getLogger("statuscache.server").info("Server is connected to " + this.serverSocket.getLocalPort() + ".");

        // noinspection InfiniteLoopStatement
        for(;;) {
            // Blocks until a client connects; an accept failure leaves work with the IOException.
            Socket socket = this.serverSocket.accept();
            LoggerFactory2.getLogger("statuscache.server").debug("Accepted connection at " + this.serverSocket.getLocalPort());
            // Each connection gets its own thread sharing the same cache, dispatcher, updater and
            // preferences.
            CommandProcessor processor = new CommandProcessor(this.statusHandler, socket, this.notifier, this.updater, this.cache, this, this.cacheLocation);
            processor.start();
        }
    }

    /**
     * Builds e.g. "Sequence number: <snapshot>;File change notifications: 10/12", processed events
     * over received ones, both counted across all FileMonitor2 instances.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("Sequence number: ");
        sb.append(this.statusHandler.getSnapshot().toString());
        sb.append(";");
        sb.append("File change notifications: ");
        sb.append(FileMonitor2.getProcessedCount());
        sb.append("/");
        sb.append(FileMonitor2.getEventCount());
        return sb.toString();
    }

    /**
     * Synchronized so two refreshes cannot interleave their unwatch and watch steps.
     */
    public synchronized void refreshWatches() {
        this.watchRoots();
    }

    private void watchRoots() {
        Logger2 logger = LoggerFactory2.getLogger("statuscache.server");

        try {
            // the monitor calls may throw IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            // Drops the watches registered with this server as owner before re-watching the
            // current roots.
            this.monitorDriver.unwatchAll(this);
            this.watchPaths(this.cache.getCacheRoots(), 1000);

        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Tries each root once; the ones that fail are retried on a one-shot Swing timer with a
     * doubling delay. Example from watchRoots: retries wait 1000, 2000 and so on up to 128000 ms,
     * and the attempt made with 256000 gives up, nine attempts in all.
     */
    void watchPaths(Set roots, int initialDelayMillis) {
        Logger2 logger = LoggerFactory2.getLogger("statuscache.server");
        // Copy, so removing watched roots leaves the caller's set intact.
        Set handled = new HashSet(roots);
        Iterator iterator = handled.iterator();

        String root;
        while(iterator.hasNext()) {
            root = (String)iterator.next();

            try {
                // the monitor call may throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                if (this.monitorDriver.watch(new File(root), this)) {
                    // Removes a watched root so only failures remain in handled.
                    iterator.remove();

                } else {
                    logger.warn("Failed to watch " + root + ".");
                }

            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }

        if (!handled.isEmpty()) {
            int nextDelayMillis = initialDelayMillis * 2;
            // Tests the current delay, not the doubled one, so a 128000 ms wait still happens.
            if (initialDelayMillis > 128000) {
                logger.warn("Giving up to watch " + handled);

            } else {
                logger.info("Scheduling next watch in " + nextDelayMillis + " millis.");
                // The timer waits the current delay and passes the doubled one on for the
                // following attempt.
                Timer t = new Timer(initialDelayMillis, new WatchRetryListener(this, handled, nextDelayMillis));
                t.setRepeats(false);
                t.setInitialDelay(initialDelayMillis);
                t.start();
            }
        }
    }

    /**
     * Guards the port file with two lock files: the prelock must be taken before the port is
     * written and the postlock after; failing either returns null and leaves the socket open.
     */
    private static ServerSocket publishPort(StatusCacheHome home, ServerSocket serverSocket) throws IOException {
        File url = home.getPortFile();
        if (!FileLocks.acquire(new File(url.getPath() + ".prelock"), null)) {
            return null;

        } else {
            PrintWriter writer = new PrintWriter(new FileWriter(url));

            try {
                // The file holds just the port number on one line, which readPort parses.
                writer.println(serverSocket.getLocalPort());

            } finally {
                writer.close();
            }

            if (!FileLocks.acquire(new File(url.getPath() + ".postlock"), null)) {
                return null;

            } else {
                return serverSocket;
            }
        }
    }

    /**
     * Throws NumberFormatException if the first line is missing or not a number.
     */
    private static int readPort(File home) throws IOException {
        StatusCacheHome url = StatusCacheHome.findExisting(home);
        if (url == null) {
            return 0;
        } else {
            BufferedReader reader = new BufferedReader(new FileReader(url.getPortFile()));

            int port;
            try {
                port = Integer.parseInt(reader.readLine());

            } finally {
                reader.close();
            }

            return port;
        }
    }

    @lombok.SneakyThrows
    private static ServerSocket findFreePort(int basePort) {
        int port = basePort;

        // The bound 65535 is exclusive, so ports up to 65534 are tried.
        while(port < '\uffff') {
            try {
                // Backlog 0 lets ServerSocket use its default; any bind failure moves on to the
                // next port.
                return new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));

            } catch (IOException e) {
                ++port;
            }
        }

        // Reached only when every port in range failed to bind.
        throw new WrappedSvnException("Can't find free local port");
    }
}
