/*
 * Every run resets the selection watcher, but the wrapped runnable runs only on the first call.
 * The field is cleared before the runnable runs, so a re-entrant call skips it.
 */
package talvatra;

public final class OnceRunnable implements Runnable {
    private final SelectionWatcher selectionWatcher;
    private Runnable onFinish;

    public OnceRunnable(FocusGroup focusGroup, Runnable onFinish) {
        selectionWatcher = new SelectionWatcher(focusGroup);
        this.onFinish = onFinish;
    }

    public void run() {
        selectionWatcher.reset();
        if (onFinish != null) {
            Runnable finish = onFinish;
            onFinish = null;
            finish.run();
        }
    }
}
