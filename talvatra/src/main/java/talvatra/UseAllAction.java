package talvatra;

/**
 * Action that sets the preference that if no dictionary is selected
 * all dictionaries should be used to check the spelling.
 */
final class UseAllAction extends Action2 {

    /**
     * The spell checking editor listener.
     */
    private final SpellCheckingEditor listener;

    /**
     * The list of dictionaries.
     */
    private final SpellCheckSettings dictionaryList;

    /**
     * Creates an action that should be rendered as check box menu
     * item for the use-all option.
     *
     * @param dictionaries list of available dictionaries.
     * @param listener spell checking editor listener.
     */
    public UseAllAction(SpellCheckSettings dictionaries, SpellCheckingEditor listener) {
        this.dictionaryList = Preconditions.assertNotNull(dictionaries);
        this.listener = Preconditions.assertNotNull(listener);
        setText("Use All");
        setToggle(true);
        // This is checked when no dictionary is selected. The state is read only at construction.
        setSelected(dictionaries.isNoneSelected());
    }

    @Override
    public void execute() {
        // Recheck so the markings use all dictionaries.
        dictionaryList.useAllDictionaries();
        listener.recheck();
    }
}
