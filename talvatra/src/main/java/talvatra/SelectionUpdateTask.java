/*
 * Runnable that updates the selection of the listener's changes panel; ChangesSelectionListener
 * posts it to the event queue.
 */
package talvatra;

class SelectionUpdateTask implements Runnable {
    final ChangesSelectionListener listener;

    SelectionUpdateTask(ChangesSelectionListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.panel.updateSelection();
    }
}
