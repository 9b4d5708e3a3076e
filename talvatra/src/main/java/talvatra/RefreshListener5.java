/*
 * Calls the panel's refreshView on each change message from the name field, so the path label
 * follows the typed text.
 */
package talvatra;

 class RefreshListener5 implements MessageListener {
    final LocationChooserPanel owner;

    RefreshListener5( LocationChooserPanel owner) {
        this.owner = owner;
    }

    public void onMessage(ChangeEvent2 u) {
        this.owner.refreshView();
    }
}
