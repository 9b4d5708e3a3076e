/*
 * Menu action for the empty-directory cleanup. It is offered only when a selected directory is in
 * a suitable local state. It asks the user to confirm, then hands a REDSvnCommand for that
 * directory to the host to run as a scheduled command.
 */
package com.miratra.plugin.removeemptydirectories;

import com.miratra.openapi.talvatra.action.ActionServices;
import com.miratra.openapi.talvatra.file.SvnDirectory;
import com.miratra.openapi.talvatra.file.SvnDirectoryLocalState;
import com.miratra.openapi.talvatra.file.SvnEntryQuery;
import com.miratra.openapi.talvatra.file.gui.ISvnFileDirectoryAction;
import com.miratra.openapi.talvatra.file.gui.SelectedSvnDirectories;
import com.miratra.openapi.talvatra.file.gui.SelectedSvnFiles;

final class REDFileDirectoryAction implements ISvnFileDirectoryAction {
    public static final String ID = "com.miratra.removeEmptyDirectories.RemoveEmptyDirectories";

    public REDFileDirectoryAction() {
    }

    /**
     * Returns false when no directory is selected. Otherwise it returns true only for the six
     * listed local states, so a directory in any other state does not get the action.
     */
    public boolean isApplicable(SelectedSvnFiles files, SelectedSvnDirectories directories) {
        SvnDirectory svnDirectory = directories.getDirectory();
        if (svnDirectory == null) {
            return false;
        } else {
            SvnDirectoryLocalState state = svnDirectory.getLocalState();
            return state == SvnDirectoryLocalState.CONFLICT
                    || state == SvnDirectoryLocalState.COPIED
                    || state == SvnDirectoryLocalState.HISTORY_SCHEDULED
                    || state == SvnDirectoryLocalState.NESTED_ROOT
                    || state == SvnDirectoryLocalState.MODIFIED
                    || state == SvnDirectoryLocalState.UNCHANGED;
        }
    }

    public void execute(SelectedSvnFiles files, SvnEntryQuery entryQuery, ActionServices services) {
        throw new UnsupportedOperationException();
    }

    public void execute(SelectedSvnDirectories directories, SvnEntryQuery query, ActionServices services) {
        boolean confirmed = services.getDialogDisplayer().showConfirmationDialog(
                "Remove Empty Directories",
                "Do you want to start searching for empty directories?",
                "Found empty directories will be marked for removal.",
                "Start",
                false
        );
        // Nothing is scheduled when the user declines. The command does the actual search later,
        // shown under the given title.
        if (confirmed) {
            services.scheduleCommand(new REDSvnCommand(directories.getDirectory()), "Remove Empty Directories");
        }
    }
}
