/*
 * Adapts panel change messages to a ValueListener, passing the owning model instead of the message
 * so listeners read the current values from it.
 */
package talvatra;

class RevisionSelectorListener implements MessageListener {
    final ValueListener listener;
    final RevisionSelectorModel owner;

    RevisionSelectorListener(RevisionSelectorModel revisionSelectorModel, final ValueListener valueListener) {
        this.owner = revisionSelectorModel;
        this.listener = valueListener;
    }

    public void onMessage(final ChangeEvent2 message) {
        this.listener.onValue(this.owner);
    }
}
