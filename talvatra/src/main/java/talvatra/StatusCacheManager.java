/*
 * Talks to a separately running status cache over a socket. Every public operation first makes
 * sure a connection exists, opening one lazily. On an IOException it logs, tears the connection
 * down, and then either returns quietly or, in fetchStatuses and storeAll, rethrows. Connection
 * attempts are spaced at least one second apart through lastFailureTime. Statuses to write are
 * buffered in pending and sent in batches between invalidate, which opens an update, and
 * commitPending, which closes it.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StatusCacheManager {

    private static final Logger2 log = LoggerFactory2.getLogger(
            "talvatra.statescache");

    private final boolean enabled;

    private final boolean fetchAll;

    private final boolean remote;

    private final RefreshSettings settings;

    private final ValueSource context;

    /**
     * Raw list of FileStatus objects waiting to be sent, all sharing one repository root URL.
     */
    private final List pending;

    /**
     * Both are null while disconnected; connect sets them together and disconnect clears them
     * together.
     */
    private Socket socket;
    private StatusCacheClient cacheClient;

    /**
     * Time of the last connection attempt, successful or not, or of the last disconnect; it is
     * used only to throttle reconnects.
     */
    private long lastFailureTime;

    public StatusCacheManager(boolean enabled, boolean fetchAll, boolean remote,
                              RefreshSettings settings, ValueSource context) {

        this.enabled = enabled;
        this.fetchAll = fetchAll;
        this.remote = remote;
        this.settings = settings;
        this.context = context;

        pending = new ArrayList();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFetchAll() {
        return fetchAll;
    }

    public boolean isRemote() {
        return remote;
    }

    public List fetchStatuses() throws IOException {

        // Returns null, not an empty list, when no cache is reachable.
        if (!ensureConnected()) {
            return null;
        }

        try {
            return cacheClient.getCacheRoots();
        } catch (IOException e) {
            log.warn(e.getMessage());
            disconnect();
            throw e;
        }
    }

    public void fetchInto(StatusHandler handler, File path, boolean recursive) {

        // Must only be called while the cache is enabled; otherwise the precondition fails.
        Preconditions.assertTrue(enabled);

        if (!ensureConnected()) {
            return;
        }

        try {

            int[] visitCount = new int[1];

            // The limit passed is Integer.MAX_VALUE when fetchAll is set and 10 otherwise; the
            // callback feeds every record to handler and counts them in visitCount.
            cacheClient.getDirectoryStates(
                    path,
                    recursive,
                    false,
                    true,
                    fetchAll ? new Integer(Integer.MAX_VALUE) : new Integer(10),
                    new CachedStatusCallback(this, path, handler, visitCount));

            log.debug("" + visitCount[0] + " stati fetched from cache.");

        } catch (IOException e) {
            log.warn(e.getMessage());
            disconnect();
        }
    }

    public boolean sync() {

        if (!ensureConnected()) {
            return false;
        }

        try {
            cacheClient.beginUpdate();
            return true;

        } catch (IOException e) {
            log.warn(e.getMessage());
            disconnect();
        }

        return false;
    }

    public boolean invalidate(File path, boolean recursive) {

        if (!ensureConnected()) {
            return false;
        }

        // Statuses queued before this point are dropped rather than sent.
        pending.clear();

        try {

            cacheClient.openUpdate(path, recursive);
            return true;

        } catch (IOException e) {
            log.warn(e.getMessage());
            disconnect();
        }

        return false;
    }

    public void queueStatus(FileStatus status) {

        if (!ensureConnected()) {
            return;
        }

        // Pending statuses are sent in batches per repository root.
        if ((pending.size() > 0) && !((FileStatus) pending.get(0)).getFilePath().getRepository().getRootUrl().
                equals(status.getFilePath().getRepository().getRootUrl())) {
            // Example: with two statuses from root A queued, a status from root B first sends the
            // A batch and then starts a new batch holding only B.
            try {

                cacheClient.update(pending);
                pending.clear();

            } catch (IOException e) {

                log.warn(e.getMessage());
                disconnect();
                // On failure the old batch is discarded, yet the new status is still queued below.
                pending.clear();
            }
        }

        pending.add(status);
    }

    public void commitPending(File revFile, boolean processExternals) {

        if (!ensureConnected()) {
            return;
        }

        try {

            // The last batch goes out before closeUpdate, so every queued status is sent inside
            // the open update.
            cacheClient.update(pending);
            pending.clear();

            cacheClient.closeUpdate(revFile, processExternals);

        } catch (IOException e) {

            log.warn(e.getMessage());
            disconnect();
        }
    }

    public void flushQueue() {

        if (!ensureConnected()) {
            return;
        }

        try {

            cacheClient.endUpdate();

        } catch (IOException e) {
            log.warn(e.getMessage());
            disconnect();
        }
    }

    public void refreshFile(File basePath, boolean forceSnap) {

        if (!ensureConnected()) {
            return;
        }

        try {

            cacheClient.refresh(basePath, forceSnap, true, false);

        } catch (IOException e) {
            log.warn(e.getMessage());
            disconnect();
        }
    }

    public boolean storeAll(Collection roots, boolean snapStorage) throws IOException {

        if (!ensureConnected()) {
            return false;
        }

        try {
            cacheClient.setCacheRoots(roots, snapStorage);
        } catch (IOException e) {
            log.warn(e.getMessage());
            disconnect();
            throw e;
        }
        return true;
    }

    public boolean connectQuick() {
        // One-second read timeout; it applies only if this call opens the socket, while an
        // existing connection keeps its timeout.
        return connect(1000);
    }

    private boolean ensureConnected() {
        // Ten-second read timeout, which again applies only to a newly opened socket.
        return connect(10000);
    }

    // Connection attempts are throttled to one per second.
    private boolean connect(int timeout) {

        // An existing socket counts as connected without any further check.
        if (socket != null) {
            return true;
        }

        long now = System.currentTimeMillis();
        // Example: an attempt at time 5000 blocks further attempts until 6000, and until then this
        // returns false without trying.
        if (now < lastFailureTime + 1000) {
            return false;
        }

        log.debug("Trying to build connection.");

        try {

            // A null socket means no running cache was found; the finally block still stamps the
            // time.
            socket = CommandServer.connectToRunning(null);

            if (socket == null) {
                return false;
            }

            socket.setSoTimeout(timeout);
            cacheClient = new StatusCacheClient(socket);

            return true;

        } catch (StatusCacheException ex) {

            // The process id serves as an error sequence number, and a dialog appears only when it
            // exceeds the last reported one. For example, with 7 stored, id 7 shows nothing, while
            // id 8 shows the dialog and stores 8.
            long szn = ex.getProcessId();
            if (szn > settings.getLastReportedStatusCacheErrorSequenceNumber()) {
                settings.setLastReportedStatusCacheErrorSequenceNumber(szn);
                Dialogs.showError(
                        "Status Cache Error", ex.getMessage(),
                        ex.getDetails(), context);
            }

        } catch (IOException e) {

            log.debug(e.getMessage());
            closeQuietly(socket);
            socket = null;
            cacheClient = null;

        } finally {
            // Also stamped on success; the value only matters once the socket is null again.
            lastFailureTime = now;
        }

        return false;
    }

    private void disconnect() {

        try {

            if (cacheClient != null) {
                // The terminator goes out on the still-open socket, so it must precede the close.
                cacheClient.sendTerminator();
                cacheClient = null;
            }

            if (socket != null) {
                socket.close();
                socket = null;
            }

        } catch (IOException e) {

            log.error(e.getMessage(), e);

            // If sending or closing fails, the socket is closed again quietly and both fields are
            // cleared anyway.
            closeQuietly(socket);
            cacheClient = null;
            socket = null;

        } finally {
            // Makes the next connection attempt wait at least one second.
            lastFailureTime = System.currentTimeMillis();
        }
    }

    private static void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignored) {
            // nothing more to release
        }
    }
}
