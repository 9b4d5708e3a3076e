package talvatra;

import java.io.File;

/**
 * Runs after a downgrade job to decide what happens to the open project. With more than one root,
 * a notice says the downgrade worked and warns against further work, and the project stays open.
 * With one root or none, the user is asked whether to close the project, and on yes
 * CloseProjectTask is posted to the EDT.
 */
class DowngradeConfirmTask implements Runnable {
  final File directory;
  final DowngradeAction action;

  DowngradeConfirmTask(DowngradeAction action, File file) {
    this.action = action;
    this.directory = file;
  }

  public void run() {
    Project3 project = action.workingCopy.getProject();
    ValueSource owner = action.context.getOwner();

    if (project.getRoots().getFiles().size() > 1) {
      Dialogs.showNotice(DowngradeMessages.getActionTitle(),
        DowngradeMessages.getSuccessMessage(),
        DowngradeMessages.getContinueWarning(directory), owner);
      return;
    }

    if (!Dialogs.confirm(DowngradeMessages.getActionTitle(), DowngradeMessages.getCloseProjectQuestion(),
          DowngradeMessages.getClosedWarning(),
          Messages2.getCloseLabel(), false, owner))
      return;

    EdtChecks.runOnEdt(new CloseProjectTask(this));
  }
}
