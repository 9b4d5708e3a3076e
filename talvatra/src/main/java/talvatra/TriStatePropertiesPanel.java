/*
 * Dialog of six tri-state selectors used to pick the svn:keywords flags to apply. setProperties
 * fills the selectors from the queried flags, or sets them all to Don't change when there are
 * none. getFormatter reads them back into a new TriStateFlags in the same order. The panel listens
 * to every selector, so each change reruns updateEnabledState, which keeps the close button
 * enabled only while some selector asks for a change.
 */
package talvatra;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class TriStatePropertiesPanel extends InstructionDialog implements MessageListener {
    private final TriStateSelector keywordsSelector;
    private final TriStateSelector eolStyleSelector;
    private final TriStateSelector executableSelector;
    private final TriStateSelector mimeTypeSelector;
    private final TriStateSelector externalsSelector;
    private final TriStateSelector ignoreSelector;

    public TriStatePropertiesPanel() {
        super(KeywordStrings.getDialogTitle(), KeywordStrings.getDialogMessage());

        setTitle(KeywordStrings.getActionTitle());

        keywordsSelector = new TriStateSelector(KeywordStrings.getAuthorLabel());
        eolStyleSelector = new TriStateSelector(KeywordStrings.getDateLabel());
        executableSelector = new TriStateSelector(KeywordStrings.getIdLabel());
        mimeTypeSelector = new TriStateSelector(KeywordStrings.getRevisionLabel());
        externalsSelector = new TriStateSelector(KeywordStrings.getUrlLabel());

        // This selector carries the header label and is placed last, on row 10.
        ignoreSelector = new TriStateSelector(KeywordStrings.getHeaderLabel());

        // Each selector reports its changes here, so the button state follows every click.
        keywordsSelector.addListener(this);
        eolStyleSelector.addListener(this);
        executableSelector.addListener(this);
        mimeTypeSelector.addListener(this);
        externalsSelector.addListener(this);
        ignoreSelector.addListener(this);

        // Sets the button state for the selectors' starting values before the dialog is built.
        updateEnabledState();

        initialize();
    }

    public void onMessage(ChangeEvent2 event) {
        updateEnabledState();
    }

    @NotNull
    @Override
    protected JComponent createContentPanel() {
        // Six selectors on rows 0 to 10 with gap rows between them. Both outer columns stretch,
        // though every selector sits in column 0.
        EditorLayouts editorLayout = new EditorLayouts();

        editorLayout.addColumnStretchOnResize();
        editorLayout.addColumnBetweenEditorComponents();
        editorLayout.addColumnStretchOnResize();

        editorLayout.addRowNoStretch();
        editorLayout.addRowBetweenComponents();
        editorLayout.addRowNoStretch();
        editorLayout.addRowBetweenComponents();
        editorLayout.addRowNoStretch();
        editorLayout.addRowBetweenComponents();
        editorLayout.addRowNoStretch();
        editorLayout.addRowBetweenComponents();
        editorLayout.addRowNoStretch();
        editorLayout.addRowBetweenComponents();
        editorLayout.addRowNoStretch();

        editorLayout.addEditor(keywordsSelector, 0, 0);
        editorLayout.addEditor(eolStyleSelector, 2, 0);
        editorLayout.addEditor(executableSelector, 4, 0);
        editorLayout.addEditor(mimeTypeSelector, 6, 0);
        editorLayout.addEditor(externalsSelector, 8, 0);
        editorLayout.addEditor(ignoreSelector, 10, 0);

        return editorLayout.getContainer();
    }

    /**
     * Argument order must match getKeywordsState to getIgnoreState as read in setProperties, or values land on
     * the wrong selector when the dialog is filled again.
     */
    public TriStateFlags getFormatter() {
        return new TriStateFlags(
            (TriState) keywordsSelector.getValue(),
            (TriState) eolStyleSelector.getValue(),
            (TriState) executableSelector.getValue(),
            (TriState) mimeTypeSelector.getValue(),
            (TriState) externalsSelector.getValue(),
            (TriState) ignoreSelector.getValue());
    }

    /**
     * Null, as passed when the files share no value or the query stopped early, shows every
     * selector as Don't change.
     */
    public void setProperties(@Nullable TriStateFlags flags) {
        if (flags != null) {
            keywordsSelector.setValue(flags.getKeywordsState());
            eolStyleSelector.setValue(flags.getEolStyleState());
            executableSelector.setValue(flags.getExecutableState());
            mimeTypeSelector.setValue(flags.getMimeTypeState());
            externalsSelector.setValue(flags.getExternalsState());
            ignoreSelector.setValue(flags.getIgnoreState());
        } else {
            keywordsSelector.setValue(TriState.DONT_CHANGE);
            eolStyleSelector.setValue(TriState.DONT_CHANGE);
            executableSelector.setValue(TriState.DONT_CHANGE);
            mimeTypeSelector.setValue(TriState.DONT_CHANGE);
            externalsSelector.setValue(TriState.DONT_CHANGE);
            ignoreSelector.setValue(TriState.DONT_CHANGE);
        }
    }

    /**
     * Enabled when at least one of the six selectors is Unset or Set. With all six on Don't change
     * there is nothing to apply, so the button is disabled.
     */
    private void updateEnabledState() {
        getCloseButton().setEnabled(
            keywordsSelector.getValue() != TriState.DONT_CHANGE ||
            eolStyleSelector.getValue() != TriState.DONT_CHANGE ||
            executableSelector.getValue() != TriState.DONT_CHANGE ||
            mimeTypeSelector.getValue() != TriState.DONT_CHANGE ||
            ignoreSelector.getValue() != TriState.DONT_CHANGE ||
            externalsSelector.getValue() != TriState.DONT_CHANGE
        );
    }
}
