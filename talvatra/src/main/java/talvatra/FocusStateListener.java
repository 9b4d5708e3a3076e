/*
 * Records focus changes of the find editor's text field in owner.focused and refreshes the hint. A
 * temporary focus loss leaves focused set to true, so the hint stays hidden while focus is away
 * only briefly.
 */
package talvatra;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusStateListener implements FocusListener {
  final FindObjectEditor owner;

  FocusStateListener(final FindObjectEditor owner) {
    this.owner = owner;
  }

  public void focusGained(final FocusEvent e) {
    owner.focused = true;
    owner.updateHint();
  }

  public void focusLost(final FocusEvent e) {
    if (e.isTemporary()) {
      return;
    }

    owner.focused = false;
    owner.updateHint();
  }


}
