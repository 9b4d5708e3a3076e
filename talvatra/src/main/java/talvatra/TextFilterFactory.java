package talvatra;

import java.util.regex.Pattern;

/**
 * Builds text filters from search text: as a regular expression found in the text, as wildcards
 * ('*' any run of characters, '?' one character) matching the whole text, or else as plain text
 * contained in it; case-sensitive or not.
 */
public final class TextFilterFactory {
    private final boolean caseSensitive;
    private final boolean regex;
    private final boolean wildcard;

    public static TextFilterFactory create(boolean caseSensitive, boolean regex, boolean wildcard) {
        return new TextFilterFactory(caseSensitive, regex, wildcard);
    }

    private TextFilterFactory(boolean caseSensitive, boolean regex, boolean wildcard) {
        this.caseSensitive = caseSensitive;
        this.regex = regex;
        this.wildcard = wildcard;
    }

    /**
     * @throws java.util.regex.PatternSyntaxException for a malformed regular expression
     */
    public TextFilter build(String text) {
        String expression;
        if (regex) {
            expression = text;
        } else if (wildcard) {
            StringBuilder builder = new StringBuilder("^");
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '*') {
                    builder.append(".*");
                } else if (c == '?') {
                    builder.append('.');
                } else {
                    builder.append(Pattern.quote(String.valueOf(c)));
                }
            }
            expression = builder.append('$').toString();
        } else {
            expression = Pattern.quote(text);
        }
        int flags = Pattern.DOTALL | (caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        return new TextFilter(null, Pattern.compile(expression, flags));
    }
}
