/*
 * Writes the dialog's roots from its status cache and then passes the outcome to ResultRunnable
 * through EdtChecks.runOnEdt, so the dialog is updated there.
 */
package talvatra;

class ResultListener2 implements Callback {
  final StatusCacheDialog controller;

  ResultListener2(StatusCacheDialog controller) {
    this.controller = controller;
  }

  public void onEvent(ExecutionSettings executionCallback, CancelFlag2 cancelFlag) {
    boolean copyClose = controller.writeRoots(controller.statusCache, controller.owner);

    EdtChecks.runOnEdt(new ResultRunnable(this, copyClose));
  }
}
