/*
 * Plain text document that caps its length at maxLength. Once it is full, it beeps and drops
 * input; longer inserts are truncated.
 */
package talvatra;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedDocument extends PlainDocument {

  private final int maxLength;

  public LimitedDocument(int i) {
    maxLength = i;
  }

  @Override
  public void insertString(int i, String s, AttributeSet attributeset) throws BadLocationException {
    if (s == null) {
      return;
    }
    if (getLength() >= maxLength) {
      Toolkit.getDefaultToolkit().beep();
      return;
    } else {
      // Ranges.clamp bounds the kept length using the room left. With maxLength 10 and 7
      // characters present, the room is 3.
      super.insertString(i, s.substring(0, Ranges.clamp(0, maxLength - getLength(), s.length())), attributeset);
      return;
    }
  }
}
