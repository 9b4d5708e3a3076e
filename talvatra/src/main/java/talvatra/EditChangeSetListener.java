/*
 * Forwards every editor message to the dialog so its close button state is recomputed.
 */
package talvatra;

class EditChangeSetListener implements MessageListener {
  final EditChangeSetDialog dialog;

  EditChangeSetListener(final EditChangeSetDialog dialog) {
    this.dialog = dialog;
  }

  public void onMessage(final ChangeEvent2 event) {
    dialog.updateState();
  }
}
