package talvatra;

/**
 * Dialog button action that closes its dialog with a fixed result code.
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
    dialog.close(result);
  }
}
