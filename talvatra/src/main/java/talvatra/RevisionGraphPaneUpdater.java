/*
 * Keeps an editor pane showing the entry selected in a RevisionGraphView; each event calls
 * view.showEntry with that pane.
 */
package talvatra;

import javax.swing.JEditorPane;

class RevisionGraphPaneUpdater implements EntrySelectionListener {
  final JEditorPane pane;
  final RevisionGraphView view;

  RevisionGraphPaneUpdater(final RevisionGraphView view, final JEditorPane pane) {
    this.view = view;
    this.pane = pane;
  }

  public void onRevisionSelected(final EntryOrigin origin) {
    view.showEntry(origin, pane);
  }

  public void onCleared() {
    // After an overlay change it shows the current selection again, which may be null.
    view.showEntry(view.controller.getSelectedRevision(), pane);
  }

  public void onEntrySelected(final LogEntry entry) {
    // Assumes each entry passed in is an EntryOrigin; any other type throws ClassCastException.
    onRevisionSelected((EntryOrigin) entry);
  }
}
