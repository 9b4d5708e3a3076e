/*
 * Opens a context menu on a text component from mouse or keyboard. Every mouse and key callback
 * goes through ContextMenuTrigger.isAccepted; an accepted mouse event focuses the component, may
 * move the caret to the clicked character and shows the menu at the mouse point, while an accepted
 * key event shows it just below the caret. The menu is fetched from the PopupMenuProvider on each
 * showing, and the event is consumed only when a menu was shown.
 */
package talvatra;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.StyledDocument;

public final class TextPopupTrigger extends MouseAdapter implements KeyListener {
  private final JTextComponent textComponent;
  private final PopupMenuProvider popupProvider;
  /**
   * When false, a popup click never moves the caret.
   */
  private final boolean placeCaretOnClick;

  /**
   * One instance serves as both mouse and key listener.
   */
  public static void install(final JTextComponent textComponent, final PopupMenuProvider popupProvider, final boolean placeCaretOnClick) {
    final TextPopupTrigger listener = new TextPopupTrigger(textComponent, popupProvider, placeCaretOnClick);
    textComponent.addMouseListener(listener);
    textComponent.addKeyListener(listener);
  }

  private TextPopupTrigger(final JTextComponent textComponent, final PopupMenuProvider popupProvider, final boolean placeCaretOnClick) {
    this.textComponent = textComponent;
    this.popupProvider = popupProvider;
    this.placeCaretOnClick = placeCaretOnClick;
  }

  public void keyTyped(final KeyEvent event) {
    handleKey(event);
  }

  public void keyPressed(final KeyEvent event) {
    handleKey(event);
  }

  public void keyReleased(final KeyEvent event) {
    handleKey(event);
  }

  @Override
  public void mouseClicked(final MouseEvent event) {
    handleMouse(event);
  }

  @Override
  public void mousePressed(final MouseEvent event) {
    handleMouse(event);
  }

  @Override
  public void mouseReleased(final MouseEvent event) {
    handleMouse(event);
  }

  private void handleMouse(final MouseEvent event) {
    if (!ContextMenuTrigger.isAccepted(textComponent, event)) {
      return;
    }

    textComponent.requestFocusInWindow();
    // Runs before the menu opens, so menu actions see the caret at the clicked spot.
    moveCaretOnClick(event);

    if (showPopup(event.getPoint())) {
      event.consume();
    }
  }

  private void moveCaretOnClick(final MouseEvent event) {
    if (!placeCaretOnClick) {
      return;
    }

    // Clicks with selection-extending modifiers keep the caret where it is
    final int maskMain = Platform.isMacOs() ? InputEvent.SHIFT_MASK : InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK;
    if ((event.getModifiers() & maskMain) != 0) {
      return;
    }

    final Caret caret = textComponent.getCaret();
    // A popup click leaves an existing selection, where dot differs from mark, untouched.
    if (caret.getDot() != caret.getMark()) {
      return;
    }

    final int offset = offsetAt(event.getPoint());
    // -1 means the click is not on a character, e.g. past the end of the text.
    if (offset < 0) {
      return;
    }

    textComponent.setCaretPosition(offset);
  }

  /**
   * Returns the document offset of the character under point, or -1 when the point is past the end
   * or, in a styled document, outside the drawn span of its character element.
   */
  private int offsetAt(final Point point) {
    final Position.Bias[] bias = new Position.Bias[1];
    final TextUI ui = textComponent.getUI();
    int offset = ui.viewToModel(textComponent, point, bias);
    // A backward bias puts the point on the character before the returned boundary, so e.g. 5
    // becomes 4; at 0 there is nothing before.
    if (bias[0] == Position.Bias.Backward && offset != 0) {
      offset -= 1; // Why isn't this done in the UI instead?
    }

    final Document doc = textComponent.getDocument();
    // An offset equal to the length is the position after the last character, which has no
    // character to click on.
    if (offset == doc.getLength()) {
      return -1;
    }

    if (!(doc instanceof StyledDocument)) {
      return offset;
    }

    final Element element = ((StyledDocument)doc).getCharacterElement(offset);

    try {
      // The rectangle spans from the element's start position to its end position, so a click in
      // blank space outside that span yields -1.
      final Rectangle modelRect1 = ui.modelToView(textComponent, element.getStartOffset(), bias[0]);
      final Rectangle modelRect2 = ui.modelToView(textComponent, element.getEndOffset(), bias[0]);

      final Rectangle elementRect = new Rectangle(
          (int)modelRect1.getMinX(),
          (int)modelRect1.getMinY(),
          (int)(modelRect2.getMaxX() - modelRect1.getMinX()),
          (int)(modelRect2.getMaxY() - modelRect1.getMinY())
      );

      return elementRect.contains(point) ? offset : -1;
    } catch (final BadLocationException e) {
      return -1;
    }
  }

  private void handleKey(final KeyEvent event) {
    if (!ContextMenuTrigger.isAccepted(textComponent, event)) {
      return;
    }

    // Keyboard requests anchor the menu to the caret since there is no mouse point.
    final int caretPosition = textComponent.getCaretPosition();
    final Rectangle rect;
    try {
      rect = textComponent.modelToView(caretPosition);
    } catch (final BadLocationException e) {
      throw new UnexpectedStateException(e);
    }
    // modelToView returns null while the component has no positive size; then no menu is shown.
    if (rect == null) {
      return;
    }

    final Point p = rect.getLocation();
    // Moves the point to the caret's bottom edge so the menu opens below the current line.
    p.y += rect.height;

    if (showPopup(p)) {
      event.consume();
    }
  }

  /**
   * Returns false when there is no provider or it supplies no menu, so the triggering event stays
   * unconsumed.
   */
  private boolean showPopup(final Point point) {
    if (popupProvider == null) {
      return false;
    }

    final JPopupMenu popupMenu = popupProvider.getPopupMenu();
    if (popupMenu == null) {
      return false;
    }

    final Rectangle bounds = textComponent.getVisibleRect();
    // The point is passed with the visible rect to UiUtils.clampPointInto before it is used as the
    // menu position.
    UiUtils.clampPointInto(point, bounds);

    popupMenu.show(textComponent, point.x, point.y);
    return true;
  }
}
