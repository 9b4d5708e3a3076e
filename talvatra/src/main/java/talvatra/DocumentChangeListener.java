/*
 * Sends every document edit notification, and each explicit refresh call, to the owner's
 * refreshActions so action state follows the text.
 */
package talvatra;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener, Refreshable {
  final SaveManager owner;

  DocumentChangeListener(SaveManager owner) {
    this.owner = owner;
  }

  public void insertUpdate(DocumentEvent e) {
    owner.refreshActions();
  }

  public void removeUpdate(DocumentEvent e) {
    owner.refreshActions();
  }

  public void changedUpdate(DocumentEvent e) {
    owner.refreshActions();
  }

  public void refresh() {
    owner.refreshActions();
  }
}
