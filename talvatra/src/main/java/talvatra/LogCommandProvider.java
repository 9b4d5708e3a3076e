/*
 * Registers the "log" command and, when it runs, creates the log dialog on the event thread and
 * builds a LogCommand for the first selected entry. That command is handed to the session to
 * execute. resolveMode decides beforehand whether the command is offered for the current
 * selection.
 */
package talvatra;

import java.io.File;
import java.util.List;

public final class LogCommandProvider implements CommandAction {
  public static void register(CommandRegistry server) {
    server.registerCommand("log", new LogCommandProvider(), Messages2.translate("Log"), "Query");
  }

  private LogCommandProvider() {
  }

  /**
   * The command is offered only when the request has a directory and every file's status matches
   * LogCommand's visible and hidden sets. A directory with an empty file list still yields
   * DEFAULT.
   */
  public CommandMode resolveMode(StatusCache4 request) {
    if (request.getDirectory() == null) {
      return CommandMode.NO;
    }
    for (final File file : (List<File>) request.getFiles()) {
      final FileStatusInfo status = request.getStatus(file);
      if (!status.matches(LogCommand.visibleProperties, LogCommand.hiddenProperties)) {
        return CommandMode.NO;
      }
    }
    return CommandMode.DEFAULT;
  }

  public void execute(final StatusCache4 request, final SessionContext session, final FinishListener finishListener, Project3 project, Logger2 logger) {
    final ValueSource output = session.getOutput();
    final LogDialog dialog = (LogDialog) EdtChecks.callOnEdt(new LogContextFactory(this, session, request, output));
    dialog.setFile(request.getInfo(request.getDirectory()));

    if (!Dialogs.confirm(dialog, output)) {
      return;
    }
    final LogOptions options = dialog.getFormatter();
    // A declined dialog and a dialog without a formatter both end the action before anything runs.
    if (options == null) {
      return;
    }

    final LogActionContext context = LogActionContext.create(session, session.getOptions(), session, new NullStateListener(), session.getProgressTracker(), session.getDialogContext(session), session.getStyle(), session.getSharedData(), session, session.getCommandRegistry());

    final LogCommand command;
    final ChangeLoader loader;
    final RepoPath commandPath;
    // Both branches take the first converted entry, so the request must yield at least one entry.
    // The loader's flag is false for directories-only selections and true otherwise, and the
    // second case also requires a selection root.
    if (request.hasDirectoriesOnly()) {
      commandPath = (RepoPath) request.getEntries(session.getPathConverter()).get(0);
      loader = new ChangeLoader(options, false, commandPath);
    } else {
      Checks.checkNotNull(request.getSelectionRoot());
      commandPath = (RepoPath) request.getEntries(session.getPathConverter()).get(0);
      loader = new ChangeLoader(options, true, commandPath);
    }
    command = new LogCommand(commandPath, options, loader, output, context);
    session.execute(new CommandAdapter(command), Messages.get("Log"));
  }

}
