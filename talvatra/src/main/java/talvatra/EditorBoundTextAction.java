/*
 * Named Swing text action that, whatever event it receives, calls redo on its owning UndoSupport.
 */
package talvatra;

import java.awt.event.ActionEvent;

import javax.swing.text.TextAction;

class EditorBoundTextAction extends TextAction  {
  final UndoSupport owner;

  EditorBoundTextAction(UndoSupport owner, String name) {
    super(name);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent action) {
    owner.redo();
  }
}
