/*
 * Serves one client socket: it reads a command line, then for most commands a block of path lines
 * ended by an empty line, and answers with lines ended by an empty line. ping, exit, open-frame
 * and get-commands reply at once. get-states is handed, with the open reader, to a
 * CommandStateThread. Any other name is looked up in the CommandRegistry and run against the
 * resolved project while the shared LockCounter is held. The lock is released through closeOnce,
 * which both the finally block and onFinished call, so it is unlocked at most once per connection.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

final class ClientConnection extends SafeRunnable implements FinishListener {

  public static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.server");

  private final Socket socket;
  private final CommandRegistry commandRegistry;
  private final StateCache statesProvider;
  private final PathLocationResolver paramContext;
  private final LockCounter initLock;

  final SessionContext2 session;

  /**
   * Set by the first closeOnce call, so initLock is unlocked only once.
   */
  private boolean closed;

  /**
   * Climbs from the first file's path until FileUtils.commonAncestor matches each later file.
   * Returns null when the climb passes the top of the path or the list is empty. A result that is
   * an existing file is replaced by its directory, so a one-file list gives that file's directory.
   */
  public static File commonParent(List files) {
    File result = null;

    for (Iterator iterator = files.iterator(); iterator.hasNext();) {
      File file = (File) iterator.next();
      if (result == null) {
        result = file;
      }
      else {
        while (FileUtils.commonAncestor(result, file) == null) {
          result = result.getParentFile();
          if (result == null) {
            return null;
          }
        }
      }
    }

    if (result == null) {
      return null;
    }
    else {
      return result.isFile() ? result.getParentFile() : result;
    }
  }

  public ClientConnection(Socket socket,
                          CommandRegistry commandRegistry,
                          StateCache statesProvider,
                          PathLocationResolver paramContext,
                          LockCounter initLock,
                          SessionContext2 session) {
    this.socket = socket;
    this.commandRegistry = commandRegistry;
    this.statesProvider = statesProvider;
    this.paramContext = paramContext;
    this.initLock = initLock;
    this.session = session;
  }

  /**
   * FinishListener callback; it shares closeOnce with the finally in execute, so whichever comes
   * first releases the lock.
   */
  public void onFinished() {
    closeOnce();
  }

  @Override
  protected void execute() {
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      String command;
      try {
        command = reader.readLine();
        LOG.debug("Received '" + command + "'.");
      }
      catch (IOException e1) {
        socket.close();
        LOG.info("Unexpected end of socket input during command reading.");
        return;
      }

      // This return lies outside the try/finally below, so the socket stays open for
      // CommandStateThread, which takes over the reader and the output stream.
      if ("get-states".equals(command)) {
        new CommandStateThread(reader, new OutputStreamWriter(socket.getOutputStream()), statesProvider, paramContext).start();
        return;
      }

      try {

        if ("ping".equals(command)) {
          writeResponse(Collections.singletonList("ok"));
          return;
        }

        if ("exit".equals(command)) {
          writeResponse(Collections.singletonList("ok"));
          // The ok is written before the shutdown is queued on the EDT, so the client gets its
          // answer.
          EdtChecks.runOnEdt(new ShutdownTask(this));
          return;
        }

        List files;
        try {
          // The paths stay strings here; StatusCache4 turns the ones it keeps into files.
          files = new ArrayList();
          String path = reader.readLine();
          // A null line (end of stream) or an empty line ends the path block.
          while (path != null && path.length() > 0) {
            if (LOG.isTraceEnabled()) {
              LOG.trace("In: " + path);
            }
            files.add(ParamDecoder.decode(path));
            path = reader.readLine();
          }
        }
        catch (IOException e1) {
          LOG.info("Unexpected end of socket input during params reading.");
          return;
        }

        StatusCache4 statuses = new StatusCache4(files, paramContext, ContextLevel.COMMANDS);

        if ("open-frame".equals(command)) {
          File file = statuses.getSingleFile();
          // A single file that is not managed gives a null target; otherwise the target is the
          // common parent of all files.
          File target = file != null && !statuses.getStatus(file).isManaged() ? null : commonParent(statuses.getFiles());

          // The reply is sent before handleFile runs, so the client is not kept waiting for the
          // frame.
          writeResponse(Collections.singletonList("ok"));

          session.getFileConsumer().handleFile(target);
          return;
        }

        if ("get-commands".equals(command)) {
          // While a command holds initLock no menu is built, and the reply is only the terminating
          // empty line.
          if (initLock.isLocked()) {
            LOG.warn("Initialization lock set.");
            writeResponse(Collections.<String> emptyList());
            return;
          }

          writeResponse(commandRegistry.buildMenu(statuses));
          return;
        }

        // Must be an actual command
        CommandAction action = commandRegistry.getCommand(command);
        if (action == null) {
          LOG.warn("Ignoring unknown command '" + command + "'.");
          return;
        }

        // Acquired only for real commands; every path after this point reaches the finally that
        // calls closeOnce.
        initLock.acquire();

        try {
          LOG.info("Executing '" + command + "'.");

          Project3 resolver = resolveTarget(session, statuses);
          // No common parent means no project; the finally still releases the lock.
          if (resolver == null) {
            return;
          }

          FileToSvnPathConverter collector = new FileToSvnPathConverter();
          SessionContext context = (SessionContext) EdtChecks.callOnEdt(new CommandContextFactory(this, collector, resolver));

          // Runs the daily status cache check before the command, with the context's output as the
          // value source.
          maybeConfigureStatusCache(session, context.getOutput());

          try {
            action.execute(statuses, context, this, resolver, LOG);
          }
          catch (SVNException e) {
            // SVN failures are reported through the context; other exceptions pass on to the
            // finally.
            context.reportError("Command", e, LOG, context.getOutput());
          }
        }
        finally {
          LOG.debug("Finished execution of '" + command + "'.");

          closeOnce();
        }

        reader.close();
      }
      finally {
        socket.close();
      }
    }
    catch (IOException e) {
      // I/O errors from any step, socket.close included, end here and are only logged.
      LOG.warn(e.getMessage());
    }
  }

  /**
   * Writes each entry as a UTF-8 line, then an empty line as terminator; a null or empty list
   * sends only the terminator. Closing the writer closes the socket's output stream and, per the
   * Socket contract, the socket itself, so one response fits a connection.
   */
  private void writeResponse(List<String> commands) throws IOException {
    OutputStreamWriter writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
    try {
      if (commands != null) {
        for (String command : commands) {
          if (LOG.isTraceEnabled()) {
            LOG.trace("Out: " + command);
          }
          writer.write(command);
          writer.write("\n");
        }
      }

      // Write final empty line
      writer.write("\n");
    }
    finally {
      writer.close();
    }
  }

  /**
   * Synchronized so that onFinished and the finally in execute cannot both unlock.
   */
  private synchronized void closeOnce() {
    if (closed) return;

    closed = true;

    initLock.unlock();
  }

  /**
   * Uses a project from the session list when WorkingCopyFinder matches the common parent.
   * Otherwise it opens one at the SVN working copy root above the parent, or at the parent itself
   * when SVNKit finds no working copy. Returns null only when the files have no common parent.
   */
  public static Project3 resolveTarget(SessionContext2 session, StatusCache4 statuses) {
    List<File> files = statuses.getFiles();
    File parent = commonParent(files);

    if (parent == null) {
      return null;
    }

    Project3 project = WorkingCopyFinder.findBestMatch(session.getProjectList(), parent);
    if (project == null) {
      File workingCopyRoot = null;
      try {
        workingCopyRoot = SVNWCUtil.getWorkingCopyRoot(parent, true);
      }
      catch (SVNException e) {
        // This is not a known working copy
      }

      if (workingCopyRoot == null) {
        workingCopyRoot = parent;
      }

      project = Project3.openWithSettings(workingCopyRoot, session.getProjectSettings());
    }

    return project;
  }

  public static void maybeConfigureStatusCache(SessionContext2 session, ValueSource valueSource) {
    ServerSettings serverSettings = session.getServerSettings();
    long now = System.currentTimeMillis();

    // Skips when checking is off, or when the stored timestamp lies less than 24 * 3600 * 1000 =
    // 86,400,000 ms (one day) before now.
    if (!serverSettings.isCheckStatusCache() || serverSettings.getTimestamp() > now - 24 * 3600 * 1000) return;

    // The timestamp is stored before connecting, so a failed connect or fetch also waits a full
    // day before the next try.
    serverSettings.setTimestamp(now);

    StatusCacheManager handler = new StatusCacheManager(false, false, false, session.getPreferences().getActionSettings().getRefreshSettings(), valueSource);
    if (!handler.connectQuick()) return;

    List<File> roots;
    try {
      roots = handler.fetchStatuses();
    }
    catch (IOException e) {
      LOG.warn(e.getMessage());
      return;
    }

    // Once statuses are fetched, the check is switched off in the settings whether or not roots
    // exist.
    session.getServerSettings().setCheckStatusCache(false);

    ActionNames.refresh();
    if (roots.size() > 0) return;

    AbstractDialog2 dialog = Dialogs.createDialog("TalvaTra",
        "The Status Cache has not been configured. Do you want to configure it now?",
        "The Status Cache can be (re)configured any time in the Preferences, section '" + SettingsTexts2.getShellIntegrationName() + "'.",
        "Configure", false, (JCheckBox) null);

    // Roots are written only if the user accepts both this confirmation and the StatusCacheDialog
    // built on the EDT.
    if (!BlockingDialog.showModal(dialog)) return;

    DialogDisplayerHolder displayer = new DialogDisplayerHolder();

    StatusCacheDialog statusViewDialog = (StatusCacheDialog) Preconditions.checkNotNull(
      EdtChecks.callOnEdt(new StatusViewSupplier(session, displayer)));
    if (!BlockingDialog.showModal(statusViewDialog, displayer)) return;

    statusViewDialog.writeRoots(handler, displayer);
  }
}
