/*
 * Builds the editor's popup menu. It lists spelling suggestions for the misspelled word under the
 * caret, an add-word entry, and a language submenu when there are several dictionaries. The
 * standard undo, clipboard and select-all actions follow. getPopupMenu builds a new menu on every
 * call, and install registers this provider with TextPopupTrigger on the editor's pane. The word
 * under the caret is found by scanning outward over characters that carry the misspelling
 * attribute SpellCheckingEditor defines.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

public class SpellCheckContextMenu implements PopupMenuProvider {

  public static void install(SpellCheckProvider provider, SpellCheckingEditor editor, ValueSource settings) {
    TextPopupTrigger.install(editor.getPane(), new SpellCheckContextMenu(provider, editor, settings), true);
  }

  private final ValueSource settings;
  private final SpellCheckProvider provider;
  private final SpellCheckingEditor editor;

  public SpellCheckContextMenu(SpellCheckProvider provider, SpellCheckingEditor editor, ValueSource settings) {
    this.provider = provider;
    this.editor = editor;
    this.settings = settings;
  }

  /** {@inheritDoc} */
  public JPopupMenu getPopupMenu() {
    final PopupMenu menu = new PopupMenu("context", false);
    addSuggestions(menu);
    final JEditorPane pane = editor.getPane();
    menu.addSeparator();
    menu.add(EditAction.createUndoAction(pane));
    menu.addSeparator();
    menu.add(EditAction.createCutAction(pane));
    menu.add(EditAction.createCopyAction(pane));
    menu.add(EditAction.createPasteAction(pane));
    menu.addSeparator();
    menu.add(EditAction.createSelectAllAction(pane));
    // Returns null rather than an empty popup when isEmpty reports no items.
    return menu.isEmpty() ? null : menu.asSubmenu().getPopupMenu();
  }

  private void addSuggestions(PopupMenu menu) {
    final WordRange range = getWordRange(editor.getPane());
    final SpellChecker2 checker = provider.getChecker();
    // Without a checker, neither suggestions nor the language submenu are added; only the edit
    // actions remain.
    if (checker == null) {
      return;
    }
    final SpellChecker spellChecker = checker.getDictionary();
    if (range != null) {
      final String text;
      try {
        // range.end() is inclusive, hence the +1. A word marked on offsets 4..7 reads 4
        // characters.
        text = editor.getPane().getDocument().getText(range.start(), range.end() - range.start() + 1);
      } catch (BadLocationException e) {
        throw new UnexpectedStateException(e);
      }
      final List list = spellChecker.getSpellingSuggestions(text);
      if (list.size() > 0) {
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
          String s = (String) iterator.next();
          // Each suggestion replaces exactly the marked range from start to end.
          menu.add(new ReplaceTextAction(editor.getPane(), range.start(), range.end(), s));
        }
      } else {
        menu.add("No suggestion for '" + text + "'");
      }
      menu.addSeparator();
      // hasDictionary requires an active dictionary and a loaded user dictionary, so in
      // best-matching or all mode there is no add-word entry.
      if (spellChecker.hasDictionary()) {
        menu.add(new SpellCheckTask(spellChecker, editor, text, settings));
      }
    }
    final List list = spellChecker.getDictionaries();
    // A submenu is offered only when there are at least two dictionaries to choose between.
    if (list.size() > 1) {
      final PopupMenu languageMenu = new PopupMenu(SpellCheckTexts.languageLabel(), false);
      final SpellCheckSettings checkSettings = spellChecker.getSettings();
      languageMenu.add(new UseBestMatchingAction(checkSettings, editor));
      languageMenu.add(new UseAllAction(checkSettings, editor));
      languageMenu.addSeparator();
      for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
        languageMenu.add(new SelectDictionaryAction((DictionaryEntry) iterator.next(), checkSettings, editor));
      }
      menu.addSeparator();
      menu.add(languageMenu.asSubmenu());
    }
  }

  private static WordRange getWordRange(JEditorPane pane) {
    final StyledDocument document = (StyledDocument) pane.getDocument();
    final int caretPosition = pane.getCaretPosition();
    // There is no range unless the character at the caret itself is marked.
    if (!SpellCheckingEditor.isMisspelledAt(document, caretPosition)) {
      return null;
    } else {
      int start = caretPosition;
      int end = caretPosition;
      // The loop moves left past the first marked character, possibly down to -1, and start++
      // steps back. Example: with marks on 4..7 and the caret at 6, it stops at 3 and start
      // becomes 4.
      while (start >= 0 && SpellCheckingEditor.isMisspelledAt(document, start)) {
        start--;
      }
      start++;
      // The loop moves right until an unmarked offset or the document length, and end-- steps
      // back. With marks on 4..7, it stops at 8 and end becomes 7.
      while (end < document.getLength() && SpellCheckingEditor.isMisspelledAt(document, end)) {
        end++;
      }
      end--;
      return new WordRange(start, end);
    }
  }
}
