/*
 * Attaches a completion list to a text component that opens only on request. updateHints takes the
 * word before the caret, asks the Completer for matches and drops repeated strings. acceptHint
 * writes the chosen hint over that same word and then selects its extension.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public final class HintPopup extends FilteredListHints {
  private final JTextComponent component;
  private final Completer completer;

  public static void install(JTextComponent component, Completer completer) {
    if (completer == null) {
      return;
    }

    new HintPopup(component, completer);
  }

  private HintPopup(JTextComponent component, Completer completer) {
    super(component);

    this.component = component;
    this.completer = completer;

    setAutoPopup(false);
  }

  public boolean updateHints(Object tag) {
    if (tag == null) {
      return false;
    }

    if (tag.toString().length() == 0) {
      return false;
    }

    // Hints are offered only without a selection, because the word is measured back from a single
    // caret offset.
    int position = component.getCaret().getDot();
    if (position != component.getCaret().getMark()) {
      return false;
    }

    Document document = component.getDocument();
    String prefix = getTextBetween(findWordStart(document, position), position, document);

    List hints = completer.complete(prefix);

    // When the completer returns repeats, each string stays only at its first position. The set
    // loses a string on its first visit, so later copies find it missing and are removed: [a, b,
    // a] becomes [a, b].
    Set hintSet = new HashSet(hints);
    if (hintSet.size() < hints.size()) {
      hints = new ArrayList(hints);

      for (Iterator iterator = hints.iterator(); iterator.hasNext();) {
        String hint = (String) iterator.next();

        if (hintSet.remove(hint)) {
          continue;
        }

        iterator.remove();
      }
    }

    setListData((String[]) hints.toArray(new String[hints.size()]));

    return hints.size() > 0;
  }

  public void acceptHint(Object obj) {
    if (obj == null) {
      return;
    }

    String element = String.valueOf(obj);

    JTextComponent textComponent = getTextComponent();

    int caretPosition = textComponent.getCaretPosition();
    int wordStart = findWordStart(textComponent.getDocument(), caretPosition);

    textComponent.select(wordStart, caretPosition);
    textComponent.replaceSelection(element);

    int dotIdx = element.lastIndexOf('.');
    int slashIndex = Math.max(element.lastIndexOf('/'), element.lastIndexOf('\\'));

    // The dot must follow the last slash or backslash and not be at index 0. In dir/file.txt the
    // .txt part is selected; in .profile or a.b/c nothing is.
    if (dotIdx > 0 && dotIdx > slashIndex + 1) {
      textComponent.select(wordStart + dotIdx, wordStart + element.length());
    }
  }

  /**
   * Shows the hints for the word before the caret, or closes the hint list.
   */
  public void setPopupVisible(boolean visible) {
    if (visible) {
      showHints(false);
    } else {
      hideHintsPopup();
    }
  }

  @Override
  protected int getCaretPositionForPopup() {
    JTextComponent textComponent = getTextComponent();
    Caret caret = textComponent.getCaret();

    // The popup is anchored at the start of the word, measured from the selection's left edge.
    int caretPosition = Math.min(caret.getDot(), caret.getMark());

    return findWordStart(textComponent.getDocument(), caretPosition);
  }

  private static String getTextBetween(int from, int to, Document document) {
    try {
      return document.getText(from, to - from);
    } catch (BadLocationException e) {
      throw new UnexpectedStateException(e);
    }
  }

  /**
   * Steps back from start until a space or newline, so tabs and all other characters count as part
   * of the word; with no such character the result is 0.
   */
  private static int findWordStart(Document document, int start) {
    int offset = start;

    BackwardCharIterator chars = new BackwardCharIterator(document, start);
    while (chars.hasPrevious()) {
      char ch = chars.previous();
      if (ch == ' ' || ch == '\n') {
        break;
      }

      offset--;
    }

    return offset;
  }
}
