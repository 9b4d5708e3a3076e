/*
 * Relays every spinner change message to the panel's notifyChange, ignoring the message itself.
 */
package talvatra;

class RevisionSpinnerListener implements MessageListener {
    final RevisionSpinnerPanel owner;

    RevisionSpinnerListener(final RevisionSpinnerPanel revisionSpinnerPanel) {
        this.owner = revisionSpinnerPanel;
    }

    public void onMessage(final ChangeEvent2 message) {
        this.owner.notifyChange();
    }
}
