package talvatra;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Relays insertions and removals in the find editor's document to onTextChanged, which updates the
 * editor's state and notifies its change listener. Only text edits trigger this.
 */
class TextChangeListener implements DocumentListener {
  final FindObjectEditor owner;

  TextChangeListener(final FindObjectEditor owner) {
    this.owner = owner;
  }

  public void changedUpdate(final DocumentEvent e) {
    // Attribute changes are ignored.
  }

  public void insertUpdate(final DocumentEvent e) {
    owner.onTextChanged();
  }

  public void removeUpdate(final DocumentEvent e) {
    owner.onTextChanged();
  }


}
