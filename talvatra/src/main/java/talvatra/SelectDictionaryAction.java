package talvatra;

/**
 * Action to select a dictionary as current dictionary for spell checking.
 */
final class SelectDictionaryAction extends Action2 {

    /**
     * The dictionary to use when this action is selected.
     */
    private final DictionaryEntry dictionary;

    /**
     * The list of dictionaries.
     */
    private final SpellCheckSettings dictionaryList;

    /**
     * The spell checking editor listener.
     */
    private final SpellCheckingEditor listener;

    /**
     * Creates an action to select the given dictionary, rendered as check box menu item.
     *
     * @param dictionary the dictionary to use for this action.
     * @param dictionaries all available dictionaries.
     * @param listener the spell checking editor listener.
     */
    public SelectDictionaryAction(DictionaryEntry dictionary, SpellCheckSettings dictionaries, SpellCheckingEditor listener) {
        this.dictionaryList = Preconditions.assertNotNull(dictionaries);
        this.dictionary = Preconditions.assertNotNull(dictionary);
        this.listener = Preconditions.assertNotNull(listener);
        // The raw name is used, so a null name is not replaced by a non-null text.
        setText(dictionary.getRawName());
        setToggle(true);
        // The check state is compared by identity, once, at construction. This action never
        // updates it afterwards.
        setSelected(dictionaries.getActiveDictionary() == dictionary);
    }

    @Override
    public void execute() {
        // The editor is rechecked so its markings reflect the newly active dictionary.
        dictionaryList.setActiveDictionary(dictionary);
        listener.recheck();
    }
}
