/*
 * Runs one handled file on the event dispatch thread: a matching window is centred and gets the
 * demo check, otherwise a new session window is opened and passed to startProject.
 */
package talvatra;

import java.io.File;

class StartupTask implements Runnable {
  final File file;
  final StartupController owner;

  StartupTask(StartupController owner, File file) {
    this.owner = owner;
    this.file = file;
  }

  @Override
  public void run() {
    ProjectWindow existingWindow = StartupController.findProject(file, owner.context.getGlobalWindowContext());
    if (null != existingWindow) {
      UiUtils.centerOnScreen(existingWindow);
      owner.runDemoCheck(existingWindow.getContext());
      return;
    }

    boolean importSettings = owner.firstRun;

    // Cleared before startSession, so a later task never repeats first-run work.
    owner.firstRun = false;
    ProjectWindow openedWindow = owner.context.startSession();

    if (importSettings) {
      owner.reportSettingsProblems(owner.settingsResult, owner.unreadableFiles, openedWindow.getContext());
    }

    File relevantFile = null;

    // Only directories are passed on; a plain file opens the window as if no file were given.
    if (file != null && file.isDirectory()) {
      relevantFile = file;
    }

    owner.startProject(openedWindow, relevantFile, importSettings);
  }
}
