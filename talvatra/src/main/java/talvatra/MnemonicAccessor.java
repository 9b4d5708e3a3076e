package talvatra;

import java.util.Set;

/**
 * Reads and sets the mnemonic of one labelled component, and picks a free mnemonic character from
 * its text. Subclasses reach the component itself.
 */
abstract class MnemonicAccessor {
    private final String text;

    protected MnemonicAccessor(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    /**
     * @return the key code of the current mnemonic, 0 when there is none
     */
    public abstract int getMnemonic();

    /**
     * Sets the mnemonic character and the index of the occurrence in the text to underline.
     */
    public abstract void setMnemonic(char c, int index);

    /**
     * Picks the first character of the text not yet in {@code used} (upper case), preferring the
     * first letter of a word, sets it and adds it to {@code used}.
     *
     * @return false when no letter or digit of the text is free
     */
    public final boolean assign(Set used) {
        int index = findFree(used, true);
        if (index < 0) {
            index = findFree(used, false);
        }
        if (index < 0) {
            return false;
        }

        char c = Character.toUpperCase(text.charAt(index));
        used.add(Character.valueOf(c));
        setMnemonic(c, index);
        return true;
    }

    private int findFree(Set used, boolean wordStartOnly) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetterOrDigit(c) || c > 127) {
                continue;
            }
            if (wordStartOnly && i > 0 && Character.isLetterOrDigit(text.charAt(i - 1))) {
                continue;
            }
            if (!used.contains(Character.valueOf(Character.toUpperCase(c)))) {
                return i;
            }
        }

        return -1;
    }
}
