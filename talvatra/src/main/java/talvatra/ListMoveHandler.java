package talvatra;

import java.awt.event.InputEvent;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * List transfer handler that offers move as the only source action and starts no drag itself.
 */
final class ListMoveHandler extends TransferHandler {
  /**
   * Does nothing; the drag is not started from here.
   */
  @Override
  public void exportAsDrag(final JComponent comp, final InputEvent e, final int action) {
  }

  /**
   * Only moving is supported as source action.
   */
  @Override
  public int getSourceActions(final JComponent component) {
    return TransferHandler.MOVE;
  }
}
