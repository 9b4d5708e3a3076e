/*
 * Decides whether an add can run on the files a status cache holds and, when it runs, picks an SVN
 * depth and hands an AddCommand to the session. resolveMode reports NO, QUICK or DEFAULT from each
 * file's status. execute builds an AddDialog on the Swing thread and asks for a depth only when
 * every selected item is a directory; otherwise it uses EMPTY.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class AddAction implements CommandAction {

  public static void register(final CommandRegistry server) {
    server.registerCommand("add", new AddAction(), "Add", "Local");
  }

  private AddAction() {
  }

  /**
   * Returns NO as soon as one file fails the addable check, and QUICK only when every file also
   * matches the unversioned status, so an empty cache gives QUICK. One unversioned file plus any
   * other addable file gives DEFAULT.
   */
  public CommandMode resolveMode(final StatusCache4 statusCache) {
    boolean allQuick = true;
    for (final File file : (List<File>)statusCache.getFiles()) {
      final FileStatusInfo status = statusCache.getStatus(file);

      if (!status.matches(AddCommand.addableStates, AddCommand.addableKinds)) {
        return CommandMode.NO;
      }

      allQuick &=
          status.matches(Collections.emptySet(), Collections
              .singleton(NodeStatus3.unversioned));
    }
    return allQuick ? CommandMode.QUICK : CommandMode.DEFAULT;
  }

  public void execute(final StatusCache4 statusCache,
                      final SessionContext session,
                      final FinishListener finish,
                      final Project3 project,
                      final Logger2 log) {
    final SvnDepth2 depth;
    if (statusCache.hasDirectoriesOnly()) {
      final ValueSource editor = session.getOutput();

      final AddDialog dialog =
          (AddDialog)EdtChecks.callOnEdt(new AddDialogFactory(this, session,
              editor));
      // A cancelled dialog ends the action without running any command.
      if (!Dialogs.confirm(dialog, editor)) {
        return;
      }

      depth = dialog.getFormatterContext();
    } else {
      finish.onFinished();

      depth = SvnDepth2.EMPTY;
    }

    session.execute(
        new AddCommand(statusCache.getPaths(session.getPathConverter()), depth),
        Messages.createTitle("Add", true));
  }
}
