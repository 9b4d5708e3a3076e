/*
 * Named Swing text action that, whatever event it receives, calls undo on its owning UndoSupport.
 */
package talvatra;

import java.awt.event.ActionEvent;

import javax.swing.text.TextAction;

class EditorTextAction extends TextAction {
  final UndoSupport owner;

  EditorTextAction(UndoSupport owner, String name) {
    super(name);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent action) {
    owner.undo();
  }
}
