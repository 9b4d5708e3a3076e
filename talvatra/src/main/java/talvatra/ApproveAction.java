package talvatra;

/**
 * Dialog button action that closes its dialog with a fixed result code; OK only once the form validates.
 */
class ApproveAction extends Action2 {
  private final AbstractDialog2 dialog;
  private final int result;

  ApproveAction(AbstractDialog2 dialog, String title, int result) {
    super(title);
    this.dialog = dialog;
    this.result = result;
  }

  @Override
  public void perform() {
    // A button closing with OK (Merge, Preview) checks the form first, as OK does.
    if (result != AbstractDialog2.RESULT_OK || dialog.runTasks()) {
      dialog.close(result);
    }
  }
}
