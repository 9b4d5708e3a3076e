package talvatra;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Re-evaluates whether the search text may be removed from the history whenever the find editor
 * changes.
 */
class RemoveActionEditorListener implements ChangeListener {
  final RemoveFromHistoryAction owner;

  RemoveActionEditorListener(final RemoveFromHistoryAction owner) {
    this.owner = owner;
  }

  public void stateChanged(final ChangeEvent event) {
    owner.refreshState();
  }
}
