package talvatra;

import java.util.Iterator;
import java.util.List;

/**
 * {@link SpellChecker2} implementation that blanks out path-like words
 * before delegating to another spell checker instance.
 */
public class FilteringSpellChecker implements SpellChecker2 {

    /**
     * The spell checker to delegate to.
     */
    private final SpellChecker2 delegate;

    /**
     * Creates a spell checker filtering suggestions.
     *
     * @param delegate the spell checker being delegated.
     */
    public FilteringSpellChecker(SpellChecker2 delegate) {
        this.delegate = Preconditions.assertNotNull(delegate);
    }

    /**
     * Tokens are split on space, tab and newline. Words containing a slash or a non-final dot are
     * blanked with the same number of spaces, so the offsets of the other words stay the same:
     * "see a/b.txt" becomes "see " plus 7 spaces. A trailing dot, as in "end.", is kept. replace
     * blanks every occurrence of the word.
     */
    public List getSuggestions(String name) {
        final List words = Strings.tokenize(name, " \t\n", false);
        for (Iterator it = words.iterator(); it.hasNext();) {
            final String word = (String) it.next();
            if (word.contains("/") || word.contains(".") && word.indexOf('.') < word.length() - 1) {
                // words with a slash or an inner dot are replaced by spaces
                name = name.replace(word, Strings.padRight("", word.length(), ' '));
            }
        }
        return delegate.getSuggestions(name);
    }

    public SpellChecker getDictionary() {
        return delegate.getDictionary();
    }
}
