/*
 * Selection listener that renders the chosen log revision into its editor pane through the owning
 * LogView2; a cleared selection leaves the pane unchanged.
 */
package talvatra;

import javax.swing.JEditorPane;

class PaneCallback implements EntrySelectionListener {
  final JEditorPane pane;
  final LogView2 owner;

  PaneCallback(LogView2 owner, JEditorPane pane) {
    super();
    this.owner = owner;
    this.pane = pane;
  }

  public void onEntrySelected(LogRevision revision) {
    this.owner.showEntry(revision, this.pane);
  }

  public void onCleared() {
  }

  public void onEntrySelected(LogEntry entry) {
    onEntrySelected((LogRevision) entry);
  }
}
