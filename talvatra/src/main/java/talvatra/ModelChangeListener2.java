/*
 * Forwards every model event to the action's refreshState, ignoring the event's content.
 */
package talvatra;

class ModelChangeListener2 implements EventListener {
    final DryMergeAction owner;

    ModelChangeListener2(DryMergeAction panel) {
        owner = panel;
    }

    public void onEvent(DockKey event) {
        owner.refreshState();
    }
}
