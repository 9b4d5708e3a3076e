/*
 * Refreshable that forwards each refresh to its DiffPanel; it also holds a DiffActions reference.
 */
package talvatra;

class RefreshListener implements Refreshable {
    final DiffPanel model;
    final DiffActions actions;

    RefreshListener(DiffActions actions, DiffPanel model) {
        this.actions = actions;
        this.model = model;
    }

    public void refresh() {
        model.refresh();
    }
}
