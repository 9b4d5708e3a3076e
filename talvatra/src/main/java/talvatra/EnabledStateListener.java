/*
 * Calls the panel's updateEnabledState on each change message from the kind selector.
 */
package talvatra;

 class EnabledStateListener implements MessageListener {

    final LocationChooserPanel owner;

    EnabledStateListener( LocationChooserPanel owner) {
        this.owner = owner;
    }

    public void onMessage(ChangeEvent2 event) {
        this.owner.updateEnabledState();
    }
}
