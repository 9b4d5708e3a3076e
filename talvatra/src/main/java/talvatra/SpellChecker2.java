package talvatra;

import java.util.List;

/**
 * Generic interface for spell checking (used for operation on Strings, not on
 * Editors).
 */

public interface SpellChecker2 {

    /**
     * Returns the possible suggestions for the given string.
     *
     * @param word the word to check.
     * @return all possible suggestions or an empty list.
     */
    List getSuggestions(String word);

    /**
     * Returns dictionary to use for spell checks.
     *
     * @return the dictionary to use.
     */
    SpellChecker getDictionary();
}
