/*
 * Runs the revert command on a cached file selection. resolveMode checks each file's status to
 * decide whether revert is offered. execute picks a depth, from a dialog or fixed at INFINITY
 * after a confirmation, then builds a RevertOperation from the selected paths for the session
 * target to run.
 */
package talvatra;

import java.io.File;
import java.util.List;

public final class RevertAction implements CommandAction {
    public static void register(CommandRegistry commandServer) {
        // Registers one shared instance under the command id "revert" with a translated label.
        commandServer.registerCommand("revert", new RevertAction(), Messages2.translate("Revert"), "Revert");
    }

    /**
     * Private, so instances come only from register.
     */
    private RevertAction() {
    }

    /**
     * Every selected file must match the status sets, otherwise revert is not offered. An empty
     * selection yields DEFAULT.
     */
    public CommandMode resolveMode(StatusCache4 cache) {
        List files = cache.getFiles();

        for (int i = 0; i < files.size(); ++i) {
            File file = (File) files.get(i);
            FileStatusInfo status = cache.getStatus(file);
            if (!status.matches(RevertOperation.treeConflictStatuses, RevertOperation.conflictStatuses)) {
                return CommandMode.NO;
            }
        }

        return CommandMode.DEFAULT;
    }

    public void execute(StatusCache4 cache, SessionContext target, FinishListener finishListener, Project3 project, Logger2 logger) {
        SvnDepth2 depth;
        // A directories-only selection gets the depth dialog. Any file in it means a recursive
        // revert after a plain confirmation.
        if (cache.hasDirectoriesOnly()) {
            ValueSource context = target.getOutput();
            RevertDialog dialog = (RevertDialog) EdtChecks.callOnEdt(new RevertDialogFactory(this, target, context));
            if (!Dialogs.confirm(dialog, context)) {
                return;
            }

            depth = dialog.getDepth();
        } else {
            depth = SvnDepth2.INFINITY;
            ValueSource context = target.getOutput();
            // The confirmation text is sized by the number of selected files. Declining returns
            // before any operation is built.
            if (!Dialogs.confirmMessage(RevertTexts.getActionName(), RevertTexts.getConfirmMessage(cache.getFiles().size()), RevertTexts.getKeepLocalHint(), RevertTexts.getConfirmButton(), true, context)) {
                return;
            }
        }

        // Files become paths through the target's converter, and the session runs the operation
        // under the Revert title.
        RevertOperation operation = new RevertOperation(cache.toPaths(target.getPathConverter()), depth);
        target.execute(operation, CommandTitle.titleOf("Revert", true));
    }
}
