package talvatra;

import java.awt.im.InputContext;
import java.awt.im.InputMethodRequests;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * Text component helpers for the editing actions: input-method text still being composed
 * ("marked" text), and the line boundaries the caret may not cross.
 */
final class TextComponentUtils {
  private TextComponentUtils() {
  }

  /**
   * True while an input method is composing text in the component, which is then part of the
   * document but not yet committed.
   */
  public static boolean hasMarkedText(JTextComponent component) {
    final InputMethodRequests requests = component.getInputMethodRequests();
    return requests != null && requests.getCommittedTextLength() != component.getDocument().getLength();
  }

  /**
   * Ends the composition, committing the composed text.
   */
  public static void clearMarkedText(JTextComponent component) {
    final InputContext context = component.getInputContext();
    if (context != null) {
      context.endComposition();
    }
  }

  /**
   * The start offset of the line holding offset.
   */
  public static int previousBoundary(int offset, JTextComponent component) throws BadLocationException {
    return lineAt(offset, component).getStartOffset();
  }

  /**
   * The end offset of the line holding offset, before its line separator.
   */
  public static int nextBoundary(int offset, JTextComponent component) throws BadLocationException {
    final int end = lineAt(offset, component).getEndOffset();
    return Math.min(end - 1, component.getDocument().getLength());
  }

  private static Element lineAt(int offset, JTextComponent component) throws BadLocationException {
    if (offset < 0 || offset > component.getDocument().getLength()) {
      throw new BadLocationException("no line at offset", offset);
    }
    final Element root = component.getDocument().getDefaultRootElement();
    return root.getElement(root.getElementIndex(offset));
  }
}
