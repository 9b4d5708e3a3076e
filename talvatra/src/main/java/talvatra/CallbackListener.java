/*
 * Forwards every change event to a ValueListener, passing along the TreeSelectionCallback that
 * created this listener.
 */
package talvatra;

class CallbackListener implements MessageListener {
    final ValueListener callback;
    final TreeSelectionCallback owner;

    CallbackListener(TreeSelectionCallback owner, ValueListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void onMessage(ChangeEvent2 evt) {
        this.callback.onValue(this.owner);
    }
}
