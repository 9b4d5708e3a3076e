/*
 * A command task that ignores all arguments to execute and passes its runnable to
 * EdtChecks.runOnEdt.
 */
package talvatra;

class CheckOutRunTask implements CommandTask {
    @SuppressWarnings({"UnusedDeclaration"})
    final CheckOutOperation operation;
    final Runnable runnable;

    CheckOutRunTask(CheckOutOperation operation, Runnable runnable) {
        this.operation = operation;
        this.runnable = runnable;
    }

    public void execute(ClientFactory clientFactory, WorkingCopyListener workingCopyListener, ScanListener2 scanListener, ExecutionSettings executionSettings,
                        CancelFlag2 cancelFlag) {
        EdtChecks.runOnEdt(runnable);
    }
}
