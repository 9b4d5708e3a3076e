package talvatra;

import org.dts.spell.dictionary.SpellDictionaryException;

/**
 * Action to add a single word to the dictionary.
 */
final class SpellCheckTask extends Action2 {

    /**
     * The spell checking editor listener.
     */
    private final SpellCheckingEditor listener;

    /**
     * The dictionary to add the word into.
     */
    private final SpellChecker dictionary;

    /**
     * The word to add into the dictionary.
     */
    private final String word;

    /**
     * Parent to use for dialogs.
     */
    private final ValueSource parent;

    /**
     * Creates an action to add a single word to the dictionary.
     *
     * @param dictionary the dictionary to add the word into.
     * @param listener   the editor listener.
     * @param word       the word to add as correct.
     * @param parent     the parent for dialogs.
     */
    public SpellCheckTask(SpellChecker dictionary, SpellCheckingEditor listener, String word, ValueSource parent) {
        // All four arguments are required to be non-null.
        this.listener = Preconditions.assertNotNull(listener);
        this.dictionary = Preconditions.assertNotNull(dictionary);
        this.word = (String) Preconditions.assertNotNull((Object) word);
        this.parent = Preconditions.assertNotNull(parent);

        setText(SpellCheckTexts.addWordText());
    }

    @Override
    public void execute() {
        // A dictionary failure is shown as an info dialog instead of being thrown. The recheck
        // below runs in either case.
        try {
            // add the word to the dictionary
            dictionary.addWord(word);
        } catch (SpellDictionaryException e) {
            Dialogs.showInfo("Spell Check", e.getMessage(), null, parent);
        }

        // re-check editor
        listener.recheck();
    }
}
