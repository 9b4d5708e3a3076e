/*
 * Sends every progress update both to the task's own progress sink and to the wrapping host's
 * progress, so the tool window mirrors the operation.
 */
package talvatra;

class ForwardingProgress implements ExecutionSettings {
  final ExecutionSettings progress;
  final OperationWrapper wrapper;

  ForwardingProgress(OperationWrapper wrapper, ExecutionSettings progress) {
    this.wrapper = wrapper;
    this.progress = progress;
  }

  public void setFraction(double fraction) {
    progress.setFraction(fraction);
    // The local sink is updated first, and the host's progress is fetched again through the
    // wrapper on each call.
    wrapper.host.getProgress().setFraction(fraction);
  }

  public void setText(String text) {
    progress.setText(text);
    wrapper.host.getProgress().setText(text);
  }
}
