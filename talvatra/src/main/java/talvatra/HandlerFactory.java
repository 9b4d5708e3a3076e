package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The shell's Update command: updates the selected files and directories after the Update dialog
 * (with the plug-ins' update workflows) confirmed the revision and depth; selected files update
 * alone, directories to the chosen depth.
 */
public final class HandlerFactory implements CommandAction {

  public static void register(final CommandRegistry server) {
    server.registerCommand("update", new HandlerFactory(), Messages2.translate("Update"), "Main");
  }

  private HandlerFactory() {
  }

  /**
   * Offered when every selected entry is a versioned directory in the repository or a versioned
   * file of a state an update takes.
   */
  public CommandMode resolveMode(final StatusCache4 selection) {
    final List files = selection.getFiles();
    if (files.isEmpty()) {
      return CommandMode.NO;
    }
    for (final Iterator it = files.iterator(); it.hasNext();) {
      if (!selection.getStatus((File) it.next()).matches(RevisionUpdater.updateKinds, RevisionUpdater.unchangedStatuses)) {
        return CommandMode.NO;
      }
    }
    return CommandMode.DEFAULT;
  }

  public void execute(final StatusCache4 selection, final SessionContext session, final FinishListener finishListener, final Project3 project,
                      final Logger2 log) {
    final ValueSource owner = session.getOutput();
    final List paths = selection.getStatusList(session.getPathConverter());
    final UpdateState state = (UpdateState) EdtChecks.callOnEdt(new HandlerProvider(this, session, selection, session, owner));
    final UpdateOptions options = UpdateOptions.forUpdate(true);
    final boolean recursive = !selection.hasDirectoriesOnly();
    if (!state.accept(paths, recursive, options, owner)) {
      return;
    }
    final SvnDepth2 depth = recursive ? options.getDepth() : SvnDepth2.EMPTY;
    final List items = new ArrayList();
    for (final Iterator it = paths.iterator(); it.hasNext();) {
      items.add(new UpdateItem((RepoPath) it.next(), depth));
    }
    final Long revision = options.getRevision();
    session.execute(new RevisionUpdater(items, options, new WorkingCopyUpdateTarget(session.getWorkingCopy(), revision),
        session.getPathConverter(), state.getMoveExecutor()), Messages.create(UpdateEventHandler.describeUpdate(revision), true));
  }
}
