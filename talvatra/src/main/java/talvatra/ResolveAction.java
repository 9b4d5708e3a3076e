/*
 * Command action for resolving conflicts. resolveMode decides from the cached status whether and
 * how the command is offered, and execute asks the user for a choice and then runs a
 * ResolveOperation through the session. Dialogs are built on the event thread through factory
 * objects, and cancelling a dialog ends execute without running anything.
 */
package talvatra;

import java.io.File;
import java.util.List;

import org.tmatesoft.svn.core.wc.SVNConflictChoice;

public final class ResolveAction implements CommandAction {
    public static void register(CommandRegistry commandServer) {
        commandServer.registerCommand("resolve", new ResolveAction(), Messages2.translate("Resolve"), "Revert");
    }

    private ResolveAction() {
    }

    public CommandMode resolveMode(StatusCache4 cache) {
        // A selection that mixes files and directories is refused outright.
        if (!cache.hasFilesOnly() && !cache.hasDirectoriesOnly()) {
            return CommandMode.NO;
        } else {
            boolean hasOnlyFiles = true;
            List files = cache.getFiles();

            for (int i = 0; i < files.size(); ++i) {
                File file = (File) files.get(i);
                FileStatusInfo status = cache.getStatus(file);
                // A single entry that is neither in a conflict status nor tree-conflicted turns
                // the whole command off.
                if (!status.matches(ResolveOperation.CONFLICT_STATUSES, ResolveOperation.TREE_CONFLICT_STATUSES) && !status.isTreeConflicted()) {
                    return CommandMode.NO;
                }
                hasOnlyFiles &= !status.hasDirStatus();
            }

            // QUICK only when no entry has a directory status; an empty file list that passes the
            // first check also gets QUICK.
            return hasOnlyFiles ? CommandMode.QUICK : CommandMode.DEFAULT;
        }
    }

    public void execute(StatusCache4 cache, SessionContext target, FinishListener finishListener, Project3 project, Logger2 logger) {
        SvnDepth2 depth;
        SVNConflictChoice choice;
        // Directories get the dialog with depth and choice. Files get only the choice and are
        // always resolved recursively.
        if (cache.hasDirectoriesOnly()) {
            ValueSource context = target.getOutput();
            ResolveDialog dialog = (ResolveDialog) EdtChecks.callOnEdt(new ResolveTargetFactory(this, target, context));
            dialog.setChoicesEnabled(true);
            if (!Dialogs.confirm(dialog, context)) {
                return;
            }

            depth = dialog.getDepth();
            choice = dialog.getChoice();
        } else {
            ConflictChoicePanel dialog = (ConflictChoicePanel) EdtChecks.callOnEdt(new ResolveChoiceFactory(this));
            if (!Dialogs.confirm(dialog, target.getOutput())) {
                return;
            }

            depth = SvnDepth2.INFINITY;
            choice = dialog.getChoice();
        }

        // Paths are converted with the target's path converter before the operation is built.
        ResolveOperation operation = new ResolveOperation(cache.toPaths(target.getPathConverter()), depth, choice, target.getOutput());
        target.execute(operation, CommandTitle.titleOf("Resolve", true));
    }
}
