package talvatra;

/**
 * Breaks text into lines of about a preferred length: each line breaks at the white space
 * nearest the preferred length between the shortest and longest allowed lengths; a line without
 * such white space breaks at the longest length. Existing line breaks are kept.
 */
public final class TextWrapper {
    private final int minLength;
    private final int preferredLength;
    private final int maxLength;

    public TextWrapper(int minLength, int preferredLength, int maxLength) {
        Preconditions.checkArgument(0 < minLength && minLength <= preferredLength && preferredLength <= maxLength);
        this.minLength = minLength;
        this.preferredLength = preferredLength;
        this.maxLength = maxLength;
    }

    /**
     * Wraps the text to lines of at most the given length.
     */
    public static String wrap(String text, int length) {
        return new TextWrapper(Math.max(1, length * 4 / 5), length, length).wrap(text);
    }

    public String wrap(String text) {
        StringBuilder result = new StringBuilder();
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                result.append('\n');
            }
            wrapLine(lines[i], result);
        }
        return result.toString();
    }

    private void wrapLine(String line, StringBuilder result) {
        while (line.length() > maxLength) {
            int cut = -1;
            for (int i = preferredLength; i >= minLength && cut < 0; i--) {
                if (Character.isWhitespace(line.charAt(i))) {
                    cut = i;
                }
            }
            for (int i = preferredLength + 1; i <= maxLength && (cut < 0 || i - preferredLength < preferredLength - cut); i++) {
                if (Character.isWhitespace(line.charAt(i))) {
                    cut = i;
                }
            }
            if (cut < 0) {
                result.append(line, 0, maxLength).append('\n');
                line = line.substring(maxLength);
            } else {
                result.append(line, 0, cut).append('\n');
                line = line.substring(cut + 1);
            }
        }
        result.append(line);
    }
}
