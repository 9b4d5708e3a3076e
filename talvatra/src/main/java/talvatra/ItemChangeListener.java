/*
 * Listener attached to merge rows. When a row reports a change, it reapplies that row's candidate
 * selections through the tracker and then refreshes the browser views for the directory node.
 */
package talvatra;

class ItemChangeListener implements ValueListener {
    final BrowserViews model;
    final DirectoryNode2 session;
    final MergeItemTracker tracker;

    ItemChangeListener(MergeItemTracker tracker, BrowserViews browser, DirectoryNode2 project) {
        this.tracker = tracker;
        model = browser;
        session = project;
    }

    public void onRowChanged(MergeRow row) {
        tracker.updateRow(row);
        model.refresh(session);
    }

    public void onValue(Object value) {
        onRowChanged((MergeRow) value);
    }
}
