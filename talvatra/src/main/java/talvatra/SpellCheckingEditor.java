/*
 * Ties an editor pane to a spell checker by installing a SpellCheckDocument on it. recheck clears
 * every misspelling mark and sets them again from the provider's checker. isMisspelledAt reads the
 * MISSPELLED_KEY character attribute, which the document writes and the context menu reads.
 * recheck also asks the checker to load its dictionaries in the background and passes a
 * RecheckTask that rechecks once they are ready.
 */
package talvatra;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;

public class SpellCheckingEditor {

  /**
   * An identity key, so attribute lookups match only this exact object.
   */
  public final static Object MISSPELLED_KEY = new Object();

  public static boolean isMisspelledAt(StyledDocument document, int offset) {
    final Element characterElement = document.getCharacterElement(offset);
    if (characterElement == null) {
      return false;
    }
    // An absent attribute counts as not misspelled.
    final Boolean attribute = (Boolean) characterElement.getAttributes().getAttribute(MISSPELLED_KEY);
    return attribute != null && attribute.booleanValue();
  }

  private final ValueSource parent;
  private final SpellCheckProvider provider;
  final JEditorPane pane;

  public SpellCheckingEditor(SpellCheckProvider provider, JEditorPane pane, ValueSource parent) {
    this.provider = Preconditions.checkNotNull(provider);
    this.pane = Preconditions.checkNotNull(pane);
    this.parent = Preconditions.checkNotNull(parent);
    // The pane's document is replaced so that recheck finds a SpellCheckDocument. If another
    // document is set later, recheck does nothing.
    this.pane.setDocument(new SpellCheckDocument());
  }

  public JEditorPane getPane() {
    return pane;
  }

  public void recheck() {
    final Document document = pane.getDocument();
    if (!(document instanceof SpellCheckDocument)) {
      return;
    }
    final SpellCheckDocument spellDocument = (SpellCheckDocument) document;
    final int caretPosition = pane.getCaretPosition();
    // The character before the caret is read (offset 0 when the caret is at 0). If it was marked,
    // the word at the caret stays marked after the recheck. Otherwise markMisspellings leaves that
    // word unmarked.
    final boolean misspelledBefore = isMisspelledAt(spellDocument, Math.max(0, caretPosition - 1));
    // Clearing happens before the null-checker return, so without a checker all marks are removed.
    spellDocument.clearMisspellings(((StyledEditorKit) pane.getEditorKit()).getInputAttributes());
    final SpellChecker2 checker = provider.getChecker();
    if (checker == null) {
      return;
    }
    checker.getDictionary().loadAsync(parent, new RecheckTask(this));
    // Before the dictionaries are loaded, the checker reports nothing and this pass marks nothing.
    // The RecheckTask repeats the check once loading finishes.
    spellDocument.markMisspellings(caretPosition, misspelledBefore, checker);
  }
}
