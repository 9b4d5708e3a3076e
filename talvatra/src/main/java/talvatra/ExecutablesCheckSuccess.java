/*
 * Runnable run once both executables pass their version check: it saves the two chosen paths into
 * the settings, then moves the wizard to its next page.
 */
package talvatra;

class ExecutablesCheckSuccess implements Runnable {

  final ExecutablesCheckTask task;

  ExecutablesCheckSuccess(ExecutablesCheckTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.page.configuration.setSvnserveExecutable(task.page.svnserveExecutable.getFile());
    task.page.configuration.setSvnadminExecutable(task.page.svnadminExecutable.getFile());
    task.state.goToNextPage();
  }
}
