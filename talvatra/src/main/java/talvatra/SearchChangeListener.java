package talvatra;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Re-evaluates whether the search text may be added to the history whenever the find editor
 * changes.
 */
class SearchChangeListener implements ChangeListener {
  final AddSearchTermAction owner;

  SearchChangeListener(final AddSearchTermAction owner) {
    this.owner = owner;
  }

  public void stateChanged(final ChangeEvent event) {
    owner.refreshState();
  }
}
