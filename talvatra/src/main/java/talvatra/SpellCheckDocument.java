/*
 * A styled document that stores misspelling marks as a boolean character attribute and keeps those
 * attribute changes out of normal undo. Any edit fired while setCharacterAttributes runs is
 * wrapped in SpellCheckUndoableEdit, which reports itself as not significant. clearMisspellings
 * resets the mark across the whole text. markMisspellings sets it on each range the checker
 * reports. Both methods hold the document write lock.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;

class SpellCheckDocument extends DefaultStyledDocument {

  private boolean inAttributeChange;

  protected void fireUndoableEditUpdate(UndoableEditEvent e) {
    // The flag is true only inside setCharacterAttributes, so text inserts and removals are passed
    // on unchanged.
    if (inAttributeChange) {
      super.fireUndoableEditUpdate(new UndoableEditEvent(e.getSource(), new SpellCheckUndoableEdit(e.getEdit())));
    } else {
      super.fireUndoableEditUpdate(e);
    }
  }

  public void setCharacterAttributes(int offset, int length, AttributeSet s, boolean replace) {
    inAttributeChange = true;
    try {
      super.setCharacterAttributes(offset, length, s, replace);
    } finally {
      // The finally block resets the flag even if the attribute change throws, so later text edits
      // are not wrapped by mistake.
      inAttributeChange = false;
    }
  }

  public void clearMisspellings(MutableAttributeSet characterAttributes) {
    writeLock();
    try {
      final MutableAttributeSet cleared = new SimpleAttributeSet();
      // The editor's input attributes are reset as well, so text typed next does not carry a
      // misspelled mark.
      characterAttributes.addAttribute(SpellCheckingEditor.MISSPELLED_KEY, Boolean.FALSE);
      cleared.addAttribute(SpellCheckingEditor.MISSPELLED_KEY, Boolean.FALSE);
      setCharacterAttributes(0, getLength(), cleared, false);
    } finally {
      writeUnlock();
    }
  }

  final void markMisspellings(int offset, boolean markCaretWord, SpellChecker2 checker) {
    writeLock();
    try {
      final String text;
      try {
        text = getText(0, getLength());
      } catch (BadLocationException e) {
        throw new UnexpectedStateException(e);
      }
      final MutableAttributeSet set = new SimpleAttributeSet();
      set.addAttribute(SpellCheckingEditor.MISSPELLED_KEY, Boolean.TRUE);
      // The whole document text is checked on each call, and the reported ranges are offsets into
      // that text.
      for (Iterator rangeIterator = checker.getSuggestions(text).iterator(); rangeIterator.hasNext(); ) {
        WordRange range = (WordRange) rangeIterator.next();
        // When markCaretWord is false, a word is skipped if the offset lies strictly after its
        // start and no later than its end. For range 10..14, offsets 12 and 14 skip it, while
        // offset 10 does not.
        if (!markCaretWord && range.start() < offset && offset <= range.end()) {
          continue;
        }
        // The length is end minus start, so range 10..14 marks 4 characters.
        setCharacterAttributes(range.start(), range.end() - range.start(), set, false);
      }
    } finally {
      writeUnlock();
    }
  }
}
