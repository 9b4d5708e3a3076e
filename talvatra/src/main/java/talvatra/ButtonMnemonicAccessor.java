/*
 * Adapts an AbstractButton to MnemonicAccessor, reading its mnemonic key and setting both the key
 * and the index of the underlined character.
 */
package talvatra;

import javax.swing.AbstractButton;

final class ButtonMnemonicAccessor extends MnemonicAccessor {
    private final AbstractButton button;

    /**
     * Returns null instead of an accessor when Strings.isEmpty holds for the button text, since no
     * character can be marked.
     */
    public static MnemonicAccessor create(AbstractButton button) {
        String text = button.getText();
        if (Strings.isEmpty(text)) {
            return null;
        }

        return new ButtonMnemonicAccessor(text, button);
    }

    private ButtonMnemonicAccessor(String text, AbstractButton button) {
        super(text);

        this.button = button;
    }

    @Override
    public int getMnemonic() {
        return button.getMnemonic();
    }

    @Override
    public void setMnemonic(char c, int index) {
        button.setMnemonic(c);
        // The index is set after the key because setMnemonic alone underlines the first matching
        // character; this selects the intended occurrence.
        button.setDisplayedMnemonicIndex(index);
    }
}
