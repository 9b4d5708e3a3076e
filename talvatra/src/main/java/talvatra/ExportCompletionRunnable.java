/*
 * Completion callback that detaches a project from the repository info using the options panel's
 * project data, when that panel has any.
 */
package talvatra;

class ExportCompletionRunnable implements Runnable {
  final SessionContext request;
  final Project3 target;
  final ExportDialogPanel owner;

  ExportCompletionRunnable(ExportDialogPanel owner, SessionContext request, Project3 target) {
    this.owner = owner;
    this.request = request;
    this.target = target;
  }

  public void run() {
    // Reads the project data when run rather than when constructed, so it reflects the panel's
    // state at finish time.
    ProjectData listener = owner.optionsPanel.getProjectData();
    if(listener != null) {
      this.request.getRepoInfo().removeProject(this.target, listener);
    }
  }
}
