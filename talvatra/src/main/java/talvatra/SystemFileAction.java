/*
 * Launchable that asks the desktop to edit or open one file. An I/O failure is reported to the
 * user in an error dialog instead of being thrown.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

class SystemFileAction implements Launchable {
    final File file;
    final ValueSource parent;
    final FileType fileType;

    SystemFileAction(FileType fileType, File file, ValueSource parent) {
        this.fileType = fileType;
        this.file = file;
        this.parent = parent;
    }

    @Override
    public void launch() {
        DesktopActions desktop = DesktopActions.getInstance();
        // Returns without any message when the platform offers no desktop actions.
        if (desktop == null) {
            return;
        }
        // The mode is read when launch runs, not when the action is created, so a change to the
        // entry in between takes effect.
        if (this.fileType.systemEdit) {
            try {
                desktop.edit(this.file);
            } catch (IOException e) {
                // The dialog shows the short name in its summary and the absolute path with the
                // exception message in its details.
                Dialogs.showError("Edit", "Could not edit file '" + this.file.getName() + "'.", "While trying to edit the file " + this.file.getAbsolutePath() + " an I/O-error occurred.\nDetails: " + e.getMessage(), this.parent);
            }
        } else {
            try {
                desktop.open(this.file);
            } catch (IOException e) {
                Dialogs.showError("Open", "Could not open file '" + this.file.getName() + "'.", "While trying to open the file " + this.file.getAbsolutePath() + " an I/O-error occurred.\nDetails: " + e.getMessage(), this.parent);
            }
        }
    }
}
