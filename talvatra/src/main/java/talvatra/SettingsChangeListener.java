/*
 * Reacts to busy-state changes of the job queue: wizard navigation and browser auto-refresh are
 * enabled only while the queue is idle. It reaches the wizard and browser through the owning
 * page's project and editor fields.
 */
package talvatra;

class SettingsChangeListener extends OperationPanel {
  final ProjectPropertiesPanel owner;

  SettingsChangeListener(ProjectPropertiesPanel properties, JobQueue queue) {
    super(queue);
    owner = properties;
  }

  @Override
  public void onBusyChanged(boolean idle) {
    owner.project.getFormatterContext().setNavigable(idle);
    owner.editor.setAutoRefresh(idle);
  }
}
