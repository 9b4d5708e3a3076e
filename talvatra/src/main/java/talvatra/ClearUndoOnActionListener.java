package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Clears the undo history of a combo box editor whenever the combo box fires an action.
 */
final class ClearUndoOnActionListener implements ActionListener {
  final UndoSupport support;

  ClearUndoOnActionListener(UndoSupport support) {
    this.support = support;
  }

  public void actionPerformed(ActionEvent e) {
    // discard the edits after the pending events have been processed
    SwingUtilities.invokeLater(new DiscardEditsTask(this));
  }
}
