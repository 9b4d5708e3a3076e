/*
 * Swing text actions that move the caret one character to the left. One variant collapses or moves
 * the caret; the other extends the selection by moving only the dot. When the settings turn on the
 * line limit, TextComponentUtils gives the previous boundary and a move at or before it is
 * refused; otherwise only offset 0 stops it. perform returns false whenever nothing moved.
 */
package talvatra;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

final class CaretBackwardAction extends TextActionBase {
  private static final Action caretBackward = new CaretBackwardAction("caret-backward", false);
  private static final Action selectionBackward = new CaretBackwardAction("selection-backward", true);

  /**
   * Both shared instances are keyed by their Action.NAME value.
   */
  public static void register(ActionMap map) {
    map.put(caretBackward.getValue(Action.NAME), caretBackward);
    map.put(selectionBackward.getValue(Action.NAME), selectionBackward);
  }

  private final boolean extendSelection;

  public CaretBackwardAction(String id, boolean extendSelection) {
    super(id);
    this.extendSelection = extendSelection;
  }

  @Override
  protected boolean perform(JTextComponent component, ActionSettings settings) {
    try {
      Caret caret = component.getCaret();

      int dot = caret.getDot();

      if (extendSelection) {
        int boundary = computeBackwardOffset(dot, component, settings);
        if (dot <= boundary) {
          return false;
        }

        // The caret moves a single character even when limited to the line; the boundary only decides
        // whether a move is allowed.
        caret.moveDot(dot - 1);

        return true;
      }

      // With a selection and no extension, the caret collapses to the selection's left edge
      // instead of stepping: mark 10 and dot 4 set the dot, and the mark with it, to 4.
      int mark = caret.getMark();
      if (mark == dot) {
        // Without a selection a step is allowed only past the boundary; a caret at 5 with boundary
        // 5 returns false.
        int boundary = computeBackwardOffset(mark, component, settings);
        if (mark <= boundary) {
          return false;
        }

        caret.setDot(mark - 1);
      } else {
        caret.setDot(Math.min(mark, dot));
      }

      return true;
    } catch (BadLocationException e) {
      // An offset the document rejects is reported as no move instead of being thrown.
      return false;
    }
  }

  private int computeBackwardOffset(int offset, JTextComponent component, ActionSettings settings)
      throws BadLocationException {
    if (settings == null || !settings.isCursorLeftRightLimitToLine()) {
      // Without settings or the line limit, only the document start stops movement.
      return 0;
    }

    return TextComponentUtils.previousBoundary(offset, component);
  }
}
