/*
 * Calls syncXMergeState on each change of the cross-merge toggle it is registered on.
 */
package talvatra;

class MergeOptionsListener implements MessageListener {
    final MergeOptionsPanel owner;

    MergeOptionsListener(MergeOptionsPanel owner) {
        this.owner = owner;
    }

    public void onMessage(ChangeEvent2 evt) {
        this.owner.syncXMergeState();
    }
}
