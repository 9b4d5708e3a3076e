/*
 * Registers the "commit" command, decides from a file selection whether it applies and in which
 * mode, and on execution builds a CommitController and shows it as a dialog.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CommitCommand implements CommandAction {
  final Validatable settings;
  private final Set changeablePaths;
  private final Set ignoredPaths;

  public static void register(final CommandRegistry server) {
    server.registerCommand("commit", new CommitCommand(server.getSettings()),
        Messages2.text("Commit"), "Main");
  }

  private CommitCommand(final Validatable settings) {
    this.settings = settings;
    // Both status filters are fixed here from settings validity, so a later change in validity
    // does not affect this instance.
    changeablePaths = CommitExecutor.selectAffectedTypes(settings.isValid());
    ignoredPaths = CommitExecutor.selectAffectedKinds(settings.isValid());
  }

  /**
   * A file counts as changed when its status matches both filters, and it is flat if it has a
   * directory status or passes the narrower recheck. A non-matching file is tolerated only if its
   * parent matches. For example, one flat changed file plus one unchanged file in a matching
   * folder gives QUICK, and adding a non-flat changed file gives DEFAULT.
   */
  public CommandMode resolveMode(final StatusCache4 selection) {
    final List files = selection.getFiles();

    boolean allFlat = true;
    boolean anyChanged = false;
    for (final Iterator it = files.iterator(); it.hasNext();) {
      File file = (File) it.next();
      final FileStatusInfo status = selection.getStatus(file);
      final boolean matches = status.matches(changeablePaths, ignoredPaths);
      if (matches) {
        anyChanged = true;
        // The recheck uses an empty first set and ignoredPaths minus NodeStatus3.unchanged.
        final boolean flat = status.hasDirStatus() ? true : status.matches(Collections.emptySet(), NodeStatus3.difference(ignoredPaths, NodeStatus3.unchanged));
        allFlat &= flat;
      }
      else {
        final File parent = file.getParentFile();
        // A non-matching file without a parent has nothing to fall back on, so the whole selection
        // is refused.
        if (parent == null) {
          return CommandMode.NO;
        }

        final FileStatusInfo parentStatus = selection.getStatus(parent);
        final boolean parentMatches = parentStatus.matches(changeablePaths, ignoredPaths);
        if (!parentMatches) {
          return CommandMode.NO;
        }
      }
    }

    if (!anyChanged) {
      return CommandMode.NO;
    }

    return allFlat ? CommandMode.QUICK : CommandMode.DEFAULT;
  }

  public void execute(final StatusCache4 selection, final SessionContext command, final FinishListener finish, final Project3 listener, final Logger2 output) {
    final List paths = selection.getStatusList(command.getPathConverter());
    final ValueSource uiContext = command.getOutput();
    // The controller is built through EdtChecks.callOnEdt with a factory that captures the
    // converted path list and the listener, and is then shown with the session output.
    final CommitController executor = (CommitController) EdtChecks.callOnEdt(new CommitControllerFactory(this, command, selection, uiContext, paths, listener));
    Dialogs.showDialog(executor, uiContext);
  }

  /**
   * Gives the controller a runner that executes tasks on this command's session.
   */
  static CommandExecutor createRunner(final SessionContext command) {
    return new CommandRunnerAdapter(command);
  }
}
