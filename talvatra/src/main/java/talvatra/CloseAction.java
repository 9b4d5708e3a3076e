/*
 * Closes its frame via closeWindow, so onClosing can still veto.
 */
package talvatra;

class CloseAction extends Action2 {
  final BaseFrame frame;

  CloseAction(BaseFrame frame) {
    this.frame = frame;
  }

  @Override
  public void performAction() {
    frame.closeWindow();
  }
}
