/*
 * A Runnable that, when run, passes its wrapped runnable to EdtChecks.runOnEdt.
 */
package talvatra;

class CheckOutRunnable implements Runnable {
    @SuppressWarnings({"UnusedDeclaration"})
    final CheckOutOperation operation;
    final Runnable runnable;

    CheckOutRunnable(CheckOutOperation operation, Runnable runnable) {
        this.operation = operation;
        this.runnable = runnable;
    }

    public void run() {
        EdtChecks.runOnEdt(runnable);
    }
}
