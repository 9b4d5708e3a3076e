package talvatra;

/**
 * Action that sets the preference only the best matching dictionary
 * should be used to check the spelling. Menu item should be rendered as check box.
 */
final class UseBestMatchingAction extends Action2 {

    /**
     * The spell checking editor listener.
     */
    private final SpellCheckingEditor listener;

    /**
     * The list of dictionaries.
     */
    private final SpellCheckSettings dictionaryList;

    /**
     * Creates an action that should be rendered as check box menu item.
     *
     * @param dictionaries the list of dictionaries.
     * @param listener the spell checking editor listener.
     */
    public UseBestMatchingAction(SpellCheckSettings dictionaries, SpellCheckingEditor listener) {
        this.dictionaryList = Preconditions.assertNotNull(dictionaries);
        this.listener = Preconditions.assertNotNull(listener);
        setText("Use Best Matching");
        setToggle(true);
        // This is checked when only the best official dictionary is used. The state is read only
        // at construction.
        setSelected(dictionaries.isOnlyBestOfficial());
    }

    @Override
    public void execute() {
        // Recheck so the markings use only the best matching dictionary.
        dictionaryList.useOnlyBestOfficial();
        listener.recheck();
    }
}
