/*
 * Handles the keep-or-remove answer on the event thread: it removes the view's current project
 * only for NO, then always reloads the panel.
 */
package talvatra;

class RemoveProjectTask implements Runnable {
  final int choice;
  final ProjectScanTask owner;

  RemoveProjectTask(ProjectScanTask owner, int choice) {
    this.owner = owner;
    this.choice = choice;
  }

  public void run() {
    // 4: remove the project
    if (this.choice == QuestionDialog.NO) {
      this.owner.projects.remove(this.owner.view.getProject());
    }

    this.owner.view.getPanel().reload();
  }
}
