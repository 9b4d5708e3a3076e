/*
 * Serves one client connection on its own thread. Each request is an opcode byte followed by a UTF
 * command name and its arguments, and most handlers answer with a UTF "ok". work() dispatches to
 * one handler per command; each handler reads its arguments, calls StatusCache, RequestDispatcher,
 * CachePreferences or CommandServer, and writes the reply. The update commands form a session held
 * in refreshId, refreshRoot and refreshRecursive: begin-update, then update-open, update calls and
 * update-close for each root, then end-update. A leading 'g' byte instead switches the connection
 * to StateProtocolServer's line-based protocol.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNStatusType;

final class CommandProcessor extends NamedThread {

  private static final Logger2 LOG = LoggerFactory2.getLogger("statuscache.server");

  private final StatusCache cache;
  private final RequestDispatcher statusUpdater;
  private final StatusCache3 reporter;
  private final CachePreferences roots;
  private final CommandServer invalidator;
  private final StatusCacheHome config;
  private final Socket socket;

  /**
   * Revision of the open update session; while it is null, every update command except
   * begin-update returns at once, reading no arguments and sending no reply.
   */
  private Revision refreshId;
  /**
   * Root given by update-open; update and update-close return at once while it is null, and
   * end-update fails unless every opened root was closed again.
   */
  private AbsolutePath refreshRoot;
  /**
   * Recursive flag from update-open, which update-close must repeat.
   */
  private boolean refreshRecursive;

  public CommandProcessor(StatusCache cache, Socket socket, RequestDispatcher statusUpdater, StatusCache3 reporter, CachePreferences roots, CommandServer invalidator, StatusCacheHome config) {
    super("Command-Processor");
    this.socket = socket;
    this.cache = cache;
    this.statusUpdater = statusUpdater;
    this.reporter = reporter;
    this.roots = roots;
    this.invalidator = invalidator;
    this.config = config;
  }

  @Override
  protected void work() throws IOException {
    // Zero disables the read timeout, so an idle client can wait any length of time between
    // commands.
    socket.setSoTimeout(0);
    DataOutputStream output = null;
    try {
      DataInputStream input = new DataInputStream(socket.getInputStream());
      output = new DataOutputStream(socket.getOutputStream());
      while (true) {
        byte opcode;
        try {
          opcode = input.readByte();
        } catch (EOFException e) {
          LOG.debug("EOF from " + socket.getPort());
          return;
        }
        // A zero opcode ends the connection; any other byte except 'g' must be followed by a UTF
        // command name.
        if (opcode == 0) return;
        // The rest of the connection belongs to the text protocol, because the BufferedReader in
        // getStates may read ahead of the DataInputStream.
        if (opcode == "get-states".charAt(0)) {
          getStates(input, output);
          return;
        }
        String command = input.readUTF();
        if ("update".equals(command)) {
          LOG.info("Received update at " + socket.getPort());
          update(input, output);
        } else {
          LOG.debug("Received command " + command + " at " + socket.getPort());
          // A name that matches no branch below gets no reply, and the loop waits for the next
          // opcode.
          if ("get-directory-states".equals(command)) {
            getDirectoryStates(input, output);
          } else if ("update-open".equals(command)) {
            updateOpen(input, output);
          } else if ("update-close".equals(command)) {
            updateClose(input, output);
          } else if ("begin-update".equals(command)) {
            beginUpdate(input, output);
          } else if ("end-update".equals(command)) {
            endUpdate(input, output);
          } else if ("remove".equals(command)) {
            remove(input, output);
          } else if ("refresh".equals(command)) {
            refresh(input, output);
          } else if ("dump".equals(command)) {
            dump(input, output);
          } else if ("get-cache-roots".equals(command)) {
            getCacheRoots(output);
          } else if ("set-cache-roots".equals(command)) {
            setCacheRoots(input, output);
          } else if ("ping".equals(command)) {
            ping(output);
          }
        }
      }
    } catch (SocketException e) {
      // SocketException is caught before IOException, its superclass, so a dropped socket is only
      // logged and no error reply is attempted.
      LOG.debug("Socket closed");
    } catch (IOException e) {
      // Other failures, including assertTrue and a mismatched update-close, are logged and
      // answered with "error" before the socket closes.
      LOG.error(e.getMessage(), e);
      if (output != null) {
        output.writeUTF("error");
        output.flush();
      }
    } finally {
      socket.close();
    }
  }

  /**
   * The opcode byte has already consumed the "g", so the first text line must be "et-states";
   * anything else throws and is answered with "error".
   */
  private void getStates(DataInputStream input, DataOutputStream output) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
    String command = reader.readLine();
    if (!"get-states".substring(1).equals(command)) throw new IOException("Unrecognized command '" + "get-states".charAt(0) + command + "'.");
    new StateProtocolServer(reporter, reader, new OutputStreamWriter(output), config).serve();
  }

  /**
   * Schedules status refreshes under a root. A recursive request becomes one WatchRequest for the
   * root; otherwise ChildCollector lists the requests below it. High priority enqueues each
   * request as HIGH; otherwise each is passed to dequeue with LOW. The reply is "ok" either way,
   * including when nothing was collected.
   */
  private void refresh(DataInputStream input, DataOutputStream output) throws IOException {
    StateNotifier snapshot = cache.getSnapshot();
    try {
      AbsolutePath root = AbsolutePath.fromString(input.readUTF());
      boolean singleDirectory = input.readBoolean();
      boolean recursive = input.readBoolean();
      boolean hiPriority = input.readBoolean();
      List<WatchRequest> toRefresh = new ArrayList<WatchRequest>();
      if (recursive) {
        toRefresh.add(new WatchRequest(root, singleDirectory));
      } else {
        toRefresh.addAll(ChildCollector.collect(root, singleDirectory, ExternalsPolicy.LEVEL_UNVERSIONED, snapshot, true));
      }

      if (toRefresh.isEmpty()) {
        output.writeUTF("ok");
        output.flush();
        return;
      }
      if (!hiPriority) {
        for (WatchRequest request : toRefresh) {
          statusUpdater.dequeue(request, Priority.LOW);
        }
      } else {
        for (WatchRequest request : toRefresh) {
          statusUpdater.enqueue(request, Priority.HIGH);
        }
      }
      output.writeUTF("ok");
      output.flush();
    } finally {
      snapshot.finish(true);
    }
  }

  /**
   * Sends records, each made of true, a directory path, an entry count and that many
   * name-and-status entries, and ends them with one false. The first record is the index found for
   * the root and carries only the root's own entry (count 0 when the root has no parent or no
   * entry). Directories are then visited breadth-first from the root; each lists its sorted
   * children and queues its visible child directories. Without filterModifications only the root's
   * listing is sent. If no index is found, only the final false goes out.
   */
  private void getDirectoryStates(DataInputStream input, DataOutputStream output) throws IOException {
    StateNotifier snapshot = cache.getSnapshot();
    try {
      AbsolutePath root = AbsolutePath.fromString(input.readUTF());
      boolean filterModifications = input.readBoolean();
      boolean markModifiedDirs = input.readBoolean();
      boolean checkExternals = input.readBoolean();
      ExternalsPolicy externalsPolicy = checkExternals ? ExternalsPolicy.LEVEL_ALL : ExternalsPolicy.LEVEL_NONE;
      int countLimit = input.readInt();
      List<AbsolutePath> nodesToVisit = new LinkedList<AbsolutePath>();
      nodesToVisit.add(root);
      PathSet watchedDirs = new PathSet();
      // A negative countLimit skips this check. Otherwise the whole reply is a single false when
      // the watched directories outnumber the limit (for example three with limit 2) or when any
      // of them is recursive; the finally block still finishes the snapshot.
      if (countLimit >= 0) {
        Collection<WatchRequest> watchedSubDirs = ChildCollector.collect(root, filterModifications, externalsPolicy, snapshot, false);
        if (watchedSubDirs.size() > countLimit) {
          output.writeBoolean(false);
          output.flush();
          return;
        }
        for (WatchRequest watchedDir : watchedSubDirs) {
          if (!watchedDir.isRecursive()) {
            watchedDirs.add(watchedDir.getPath());
          } else {
            output.writeBoolean(false);
            output.flush();
            return;
          }
        }
      }
      // Each watched directory that gets listed is also queued for a HIGH refresh.
      if (watchedDirs.contains(root)) statusUpdater.enqueue(new WatchRequest(root, false), Priority.HIGH);
      AbsolutePath rootParent = root.getParent();
      // A root with no parent must have an exact index, and it contributes no entry of its own.
      DirectoryIndex thisDir = rootParent != null ? snapshot.find(root) : snapshot.findExact(root);
      if (thisDir != null) {
        output.writeBoolean(true);
        output.writeUTF(thisDir.getPath().getPath());
        NodeStatus2 thisDirStatus = rootParent != null ? thisDir.getChild(root) : null;
        if (thisDirStatus != null) {
          output.writeInt(1);
          output.writeUTF(thisDirStatus.getPath().getName());
          writeStatus(output, thisDirStatus, snapshot, markModifiedDirs);
        } else {
          output.writeInt(0);
        }

        while (nodesToVisit.size() > 0) {
          AbsolutePath eachDir = nodesToVisit.remove(0);
          if (watchedDirs.contains(eachDir)) {
            statusUpdater.enqueue(new WatchRequest(eachDir, false), Priority.HIGH);
          }
          DirectoryIndex directory = snapshot.findExact(eachDir);
          if (directory == null) continue;
          output.writeBoolean(true);
          output.writeUTF(directory.getPath().getPath());
          List<NodeStatus2> children = new ArrayList<NodeStatus2>(directory.getChildren());
          Collections.sort(children, new NodeStatusComparator());
          output.writeInt(children.size());

          for (NodeStatus2 child : children) {
            AbsolutePath childPath = child.getPath();
            output.writeUTF(childPath.getName());
            writeStatus(output, child, snapshot, markModifiedDirs);
            // Files, and directories hidden by the externals policy, are listed but not descended
            // into.
            if (child.getKind() != SVNNodeKind.DIR || !ExternalsPolicy.isVisible(externalsPolicy, child)) continue;
            nodesToVisit.add(childPath);
          }
          if (!filterModifications) break;
        }
      }
    } finally {
      snapshot.finish(true);
    }
    output.writeBoolean(false);
    output.flush();
  }

  /**
   * Starts a session with a new revision and discards any open root; sending it again replaces the
   * revision.
   */
  private void beginUpdate(DataInputStream input, DataOutputStream output) throws IOException {
    refreshId = cache.beginRefresh();
    refreshRoot = null;
    output.writeUTF("ok");
    output.flush();
  }

  private void updateOpen(DataInputStream input, DataOutputStream output) throws IOException {
    if (refreshId == null) return;
    refreshRoot = AbsolutePath.fromFile(new File(input.readUTF()));
    refreshRecursive = input.readBoolean();
    output.writeUTF("ok");
    output.flush();
  }

  /**
   * Reads a directory path, a count and that many entries, each a child name followed by a
   * FileStatus, and applies them under the session revision. The directory must lie within the
   * open root, otherwise assertTrue throws before any entry is read.
   */
  private void update(DataInputStream input, DataOutputStream output) throws IOException {
    if (refreshId == null || refreshRoot == null) return;
    AbsolutePath path = AbsolutePath.fromFile(new File(input.readUTF()));
    assertTrue(refreshRoot.contains(path, true));
    List<FileStatus> statuses = new ArrayList<FileStatus>();
    int count = input.readInt();
    for (int i = 0; i < count; i++) {
      statuses.add(FileStatus.read(AbsolutePath.child(path, input.readUTF()), input));
    }
    cache.applyRefresh(refreshId, statuses);
    output.writeUTF("ok");
    output.flush();
  }

  /**
   * The close must repeat the open root, compared by case key path, and its recursive flag, or an
   * IOException results. The open root is cleared even when endRefresh throws.
   */
  private void updateClose(DataInputStream input, DataOutputStream output) throws IOException {
    if (refreshId == null || refreshRoot == null) return;
    File root = new File(input.readUTF());
    boolean recursive = input.readBoolean();
    AbsolutePath pathObject = AbsolutePath.fromFile(root);
    if (!CompareUtils.equalsNullSafe(pathObject.getCaseKeyPath(), refreshRoot.getCaseKeyPath()) || recursive != refreshRecursive || refreshId == null) {
      throw new IOException("Invalid refresh end detected for " + pathObject + " (recursive=" + recursive + ")");
    }
    try {
      cache.endRefresh(refreshId, root, recursive);
    } finally {
      refreshRoot = null;
      refreshRecursive = false;
    }
    output.writeUTF("ok");
    output.flush();
  }

  /**
   * Stores dirty states and ends the session; it fails while a root is still open.
   */
  private void endUpdate(DataInputStream input, DataOutputStream output) throws IOException {
    if (refreshId == null) return;
    assertTrue(refreshRoot == null);
    cache.flush();
    refreshId = null;
    output.writeUTF("ok");
    output.flush();
  }

  /**
   * The leading flag is passed to invalidate as its recursive argument for the whole list.
   */
  private void remove(DataInputStream input, DataOutputStream output) throws IOException {
    boolean filterRemoved = input.readBoolean();
    int len = input.readInt();
    List<File> files = new ArrayList<File>();
    for (int j = 0; j < len; j++) {
      files.add(new File(input.readUTF()));
    }
    cache.invalidate(files, filterRemoved);
    output.writeUTF("ok");
    output.flush();
  }

  /**
   * An "EOF" line marks the end of the dump text.
   */
  private void dump(DataInputStream input, DataOutputStream output) throws IOException {
    cache.dump(input.readUTF(), output);
    PrintWriter writer = new PrintWriter(output);
    writer.println("EOF");
    writer.flush();
  }

  /**
   * Replies with a count followed by the roots in sorted order, and sends no "ok".
   */
  private void getCacheRoots(DataOutputStream output) throws IOException {
    List<String> cacheRoots = new ArrayList<String>(roots.getCacheRoots());
    Collections.sort(cacheRoots);
    output.writeInt(cacheRoots.size());
    for (String root : cacheRoots) {
      output.writeUTF(root);
    }
  }

  /**
   * Roots become case key paths in a set, so different spellings of one root collapse to a single
   * entry. The new roots are saved and the watches refreshed before the optional cache close.
   */
  private void setCacheRoots(DataInputStream input, DataOutputStream output) throws IOException {
    int rootCount = input.readInt();
    Set<String> newRoots = new HashSet<String>();
    for (int i = 0; i < rootCount; i++) {
      newRoots.add(AbsolutePath.fromString(input.readUTF()).getCaseKeyPath());
    }
    LOG.config("Setting new cache roots " + newRoots);
    boolean clearCache = input.readBoolean();
    roots.setCacheRoots(newRoots);
    roots.save();
    invalidator.refreshWatches();
    if (clearCache) {
      LOG.config("Clearing cache");
      cache.close();
    }
    output.writeUTF("ok");
    output.flush();
  }

  private void ping(DataOutputStream output) throws IOException {
    output.writeUTF("ok");
    output.flush();
  }

  /**
   * With markModifiedDirs, a node whose own index is flagged recursive is sent as MODIFIED instead
   * of NORMAL; StatusRefresher sets that flag when a change lies below the directory.
   */
  private static void writeStatus(DataOutputStream buffer, NodeStatus2 svnStatus, StateNotifier snapshot, boolean treatModidificationParent) throws IOException {
    SVNStatusType useStatus = svnStatus.getStatus();
    if (treatModidificationParent) {
      DirectoryIndex state = snapshot.findExact(svnStatus.getPath());
      if (state != null && state.isRecursive()) {
        if (useStatus == SVNStatusType.STATUS_NORMAL) {
          useStatus = SVNStatusType.STATUS_MODIFIED;
        }
      }
    }
    FileStatus.write(buffer, svnStatus.getKind(), useStatus,
        svnStatus.getPropertyStatus(), svnStatus.isCopied(), svnStatus.isSwitched(), svnStatus.getDirStatus());
  }

  /**
   * Failures surface as IOException, which work() answers with "error".
   */
  private static void assertTrue(boolean condition) throws IOException {
    if (!condition) throw new IOException("Assertion failed.");
  }
}
