/*
 * Wraps a text area fixed at 300 by 120 pixels around a CharValue, passing the stored mnemonic
 * both when building one from the trimmed text and when encoding one back to text.
 */
package talvatra;

import java.awt.Dimension;

public final class CharEditor extends TextAreaField {
  private final char mnemonic;

  public CharEditor(String text, char mnemonic) {
    super(text);
    this.mnemonic = mnemonic;
    UiUtils.setFixedSize(getComponent(), new Dimension(300, 120));
    updateBorder();
  }

  public CharValue getTextArea() {
    return new CharValue(getTrimmedText(), mnemonic);
  }

  public void setValue(final CharValue value) {
    setTextValue(value.encode(mnemonic));
  }


}
