/*
 * Form editor for a TransactionDisplayRange, with an integer field for days, an integer field for
 * revisions and a check box that chooses between lower and upper bound. Values come in through
 * load and go out through save or copyTo, and reset loads a freshly built default object.
 * registerValidators hooks both integer editors to this visitor, whose visit validates whichever
 * of them it receives; the check box is not registered.
 */
package talvatra;

import javax.swing.JComponent;

public final class TransactionDisplayRangeEditor implements ActionVisitor {

    private final IntegerField periodDaysField;
    private final CheckBoxField revisionIsUpperLimitCheckBox;
    private final IntegerField revisionLimitField;

    public TransactionDisplayRangeEditor() {
        // Both integer fields are bounded to the range 1 to 9999.
        this.periodDaysField = NumericFields.createIntegerField(UiLabels.getDisplayLastLabel(), UiLabels.getDaysUnit(), 1, 9999);
        this.revisionIsUpperLimitCheckBox = CheckBoxField.create(UiLabels.getButAtLabel(), UiLabels.getLeastLabel(), UiLabels.getMostLabel(), false);
        this.revisionLimitField = NumericFields.createIntegerField("", UiLabels.getRevisionsLabel(), 1, 9999);

        // reset runs only after all three fields exist, so a new editor shows 31 days, a lower
        // bound and 10 revisions.
        reset();
    }

    public void visit(final FormElement field) throws ValidationException {
        if (field == periodDaysField.getEditor()) {
            periodDaysField.validate("Please enter a valid day count.");
        } else if (field == revisionLimitField.getEditor()) {
            revisionLimitField.validate("Please enter a valid revision count.");
        }
    }

    public void reset() {
        final TransactionDisplayRange defaults = new TransactionDisplayRange();
        load(defaults);
    }

    public void load(final TransactionDisplayRange setting) {
        periodDaysField.setValue(setting.getPeriodDays());
        revisionLimitField.setValue(setting.getRevisionLimit());
        revisionIsUpperLimitCheckBox.setSelected(setting.isRevisionIsUpperLimit());
    }

    public void save(final TransactionDisplayRange setting) throws InvalidFormatException {
        // getRequiredValue can throw InvalidFormatException; if the revision value fails, the day
        // count has already been written to the setting.
        setting.setPeriodDays(periodDaysField.getRequiredValue());
        setting.setRevisionLimit(revisionLimitField.getRequiredValue());
        setting.setRevisionIsUpperLimit(revisionIsUpperLimitCheckBox.isSelected());
    }

    /**
     * Unlike save, this uses getValueOrZero without parsing and throws nothing.
     */
    public void copyTo(final TransactionDisplayRange setting) {
        setting.setPeriodDays(periodDaysField.getValueOrZero());
        setting.setRevisionLimit(revisionLimitField.getValueOrZero());
        setting.setRevisionIsUpperLimit(revisionIsUpperLimitCheckBox.isSelected());
    }

    public JComponent createPanel(final LayoutContext layoutContext) {
        periodDaysField.getEditor().attach(layoutContext);
        revisionIsUpperLimitCheckBox.attach(layoutContext);
        revisionLimitField.getEditor().attach(layoutContext);

        final EditorLayouts factory = new EditorLayouts();
        factory.addColumnNoStretch();
        factory.addColumnBetweenEditorComponents();
        factory.addColumnStretchOnResize();
        factory.addRowNoStretch();
        factory.addRowBetweenComponents();
        factory.addRowNoStretch();

        // Even indices 0 and 2 are the content rows added by addRowNoStretch, and index 1 is the
        // spacer, so days sit on the top row while the check box and the revision field share the
        // second.
        factory.addEditor(periodDaysField.getEditor(), 0, 0);
        factory.addComponent(EditorLayouts.createComponent(revisionIsUpperLimitCheckBox), 2, 0);
        factory.addComponent(revisionLimitField.getEditor().getComponent(), 2, 2, 1, 1, true, true, true, false);

        return factory.getContainer();
    }

    public void registerValidators(final ComponentVisitorListener listener) {
        listener.onVisit(periodDaysField.getEditor(), this);
        listener.onVisit(revisionLimitField.getEditor(), this);
    }
}
