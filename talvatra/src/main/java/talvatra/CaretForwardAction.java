/*
 * Swing text actions that move the caret one character to the right, mirroring the backward
 * actions. One variant collapses or moves the caret; the other extends the selection by moving
 * only the dot. With the line limit on in the settings, TextComponentUtils gives the next boundary
 * and a move at or past it is refused; otherwise the document length is the limit.
 */
package talvatra;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

final class CaretForwardAction extends TextActionBase {
  private static final Action caretForward = new CaretForwardAction("caret-forward", false);
  private static final Action selectionForward = new CaretForwardAction("selection-forward", true);

  /**
   * Both shared instances are keyed by their Action.NAME value.
   */
  public static void register(ActionMap map) {
    map.put(caretForward.getValue(Action.NAME), caretForward);
    map.put(selectionForward.getValue(Action.NAME), selectionForward);
  }

  private final boolean extendSelection;

  public CaretForwardAction(String id, boolean extendSelection) {
    super(id);
    this.extendSelection = extendSelection;
  }

  @Override
  protected boolean perform(JTextComponent component, ActionSettings settings) {
    try {
      Caret caret = component.getCaret();

      int dot = caret.getDot();

      if (extendSelection) {
        int boundary = computeForwardOffset(dot, component, settings);
        if (dot >= boundary) {
          return false;
        }

        // The caret moves a single character even when limited to the line; the boundary only decides
        // whether a move is allowed.
        caret.moveDot(dot + 1);

        return true;
      }

      // With a selection and no extension, the caret collapses to the selection's right edge: mark
      // 4 and dot 10 set the dot, and the mark with it, to 10.
      int mark = caret.getMark();
      if (mark == dot) {
        // In a 20-character document without the line limit, a caret at 20 returns false and one
        // at 19 moves to 20.
        int boundary = computeForwardOffset(mark, component, settings);
        if (mark >= boundary) {
          return false;
        }

        caret.setDot(mark + 1);
      } else {
        caret.setDot(Math.max(mark, dot));
      }

      return true;
    } catch (BadLocationException e) {
      // An offset the document rejects is reported as no move instead of being thrown.
      return false;
    }
  }

  private int computeForwardOffset(int offset, JTextComponent component, ActionSettings settings)
      throws BadLocationException {
    if (settings == null || !settings.isCursorLeftRightLimitToLine()) {
      // Without settings or the line limit, only the document end stops movement.
      return component.getDocument().getLength();
    }

    return TextComponentUtils.nextBoundary(offset, component);
  }
}
