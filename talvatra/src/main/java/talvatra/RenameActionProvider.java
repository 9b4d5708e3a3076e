/*
 * Registers a "rename" command that is offered only for versioned items whose status is in
 * FileCopyOperation.acceptedKinds and that are not working-copy roots. It then asks for a new name
 * in a directory or file dialog and runs the resulting task in the session.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class RenameActionProvider implements CommandAction {
    public static void register(CommandRegistry commandServer) {
        commandServer.registerCommand("rename", new RenameActionProvider(), Messages2.localize("Rename"), "Local");
    }

    /**
     * Private, so instances come only from register.
     */
    private RenameActionProvider() {
    }

    public CommandMode resolveMode(StatusCache4 statusCache) {
        // Without a single file the command is off; otherwise every file is checked, and the first
        // one that fails turns it off.
        if (statusCache.getSingleFile() == null) {
            return CommandMode.NO;
        } else {
            Iterator iterator = statusCache.getFiles().iterator();

            while(iterator.hasNext()) {
                File file = (File)iterator.next();
                if (!statusCache.getStatus(file).matches(NodeKind2.VERSIONED, FileCopyOperation.acceptedKinds)) {
                    return CommandMode.NO;
                }

                // A working-copy root is refused even when its status qualifies.
                if (statusCache.isWorkingCopyRoot(file)) {
                    return CommandMode.NO;
                }
            }

            return CommandMode.DEFAULT;
        }
    }

    public void execute(StatusCache4 statusCache, SessionContext session, FinishListener scanListener, Project3 project, Logger2 logger) {
        List<RepoPath> files = statusCache.resolveFiles(session.getPathConverter());
        // Checks again when the command runs: anything other than exactly one resolved path does
        // nothing.
        if (files.size() != 1) {
            return;
        }

        CommandTask task;
        if (statusCache.hasDirectoriesOnly()) {
            ValueSource parentWindow = session.getOutput();
            // The dialog is built through EdtChecks.callOnEdt with a factory, and the cast matches
            // what RenameDirectoryFactory creates.
            RenameDirectoryDialog dialog = (RenameDirectoryDialog) EdtChecks.callOnEdt(new RenameDirectoryFactory(this, parentWindow));
            dialog.setDirectory(files.get(0));
            // Cancelling returns before any task is fetched or run.
            if (!Dialogs.confirm(dialog, parentWindow)) {
                return;
            }

            task = dialog.getFormatterContext();
        } else {
            ValueSource parentWindow = session.getOutput();
            RenameFileDialog dialog = (RenameFileDialog)EdtChecks.callOnEdt(new RenameFileFactory(this, parentWindow));
            dialog.setFile(files.get(0));
            if (!Dialogs.confirm(dialog, parentWindow)) {
                return;
            }

            task = dialog.getFormatterContext();
        }

        session.execute(task, Messages.title("Rename", true));
    }

}
