/*
 * Forwards each change message from the inner field as a change of the owning CheckableField.
 */
package talvatra;

class OwnerChangeListener implements MessageListener {
    final CheckableField owner;

    OwnerChangeListener(CheckableField owner) {
        this.owner = owner;
    }

    public void onMessage(ChangeEvent2 event) {
        owner.notifyChange();
    }
}
