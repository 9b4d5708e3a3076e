/*
 * Adapts a JLabel to MnemonicAccessor through the label's displayed mnemonic rather than a button
 * mnemonic.
 */
package talvatra;

import javax.swing.JLabel;

final class LabelMnemonicAccessor extends MnemonicAccessor {
    private final JLabel label;

    /**
     * Gives no accessor when Strings.isEmpty holds for the label text, since no character can be
     * marked.
     */
    public static MnemonicAccessor create(JLabel label) {
        String text = label.getText();
        if (Strings.isEmpty(text)) {
            return null;
        }

        return new LabelMnemonicAccessor(text, label);
    }

    private LabelMnemonicAccessor(String text, JLabel label) {
        super(text);

        this.label = label;
    }

    @Override
    public int getMnemonic() {
        return label.getDisplayedMnemonic();
    }

    @Override
    public void setMnemonic(char c, int index) {
        label.setDisplayedMnemonic(c);
        // After the key, sets the exact character index to underline.
        label.setDisplayedMnemonicIndex(index);
    }
}
