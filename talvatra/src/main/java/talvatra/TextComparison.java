package talvatra;

/**
 * Compares texts with whitespace and case optionally ignored: normalize gives the text that is
 * compared, hashChar hashes it character by character, so texts that normalize alike hash alike.
 */
public final class TextComparison {
    private TextComparison() {
    }

    /**
     * @return the text without its whitespace when ignoreWhitespace, in lower case when ignoreCase
     */
    public static String normalize(String text, boolean ignoreWhitespace, boolean ignoreCase) {
        StringBuilder normalized = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!(ignoreWhitespace && Character.isWhitespace(c))) {
                normalized.append(ignoreCase ? Character.toLowerCase(c) : c);
            }
        }
        return normalized.toString();
    }

    /**
     * @return the hash with the character added, as normalize would keep it
     */
    public static int hashChar(char c, int hash, boolean ignoreWhitespace, boolean ignoreCase) {
        if (ignoreWhitespace && Character.isWhitespace(c)) {
            return hash;
        }
        return 31 * hash + (ignoreCase ? Character.toLowerCase(c) : c);
    }
}
