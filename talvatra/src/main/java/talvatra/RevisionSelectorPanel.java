/*
 * A labeled form field that picks either HEAD or a numbered revision, optionally bounded by a peg
 * revision from a RevisionHolder. Two radio buttons in one ButtonGroup choose the mode, and an
 * integer spinner holds the number. When a holder is given, a select button copies the holder's
 * revision in. User changes arrive in onMessage, which refreshes the enabled state and calls
 * notifyChange, while the programmatic setters set fireEvents to swallow those echoes.
 * parseRevision turns the widget state into a value: null for HEAD, otherwise the spinner number
 * checked against the peg revision.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

public final class RevisionSelectorPanel extends LabeledField implements MessageListener, ActionVisitor {
    /**
     * With a holder, the panel gets a select button and can report a peg kind.
     */
    public static RevisionSelectorPanel createWithSource(final String name, final RevisionHolder revisionHolder) {
        return new RevisionSelectorPanel(name, revisionHolder, RevisionLabels.headRevision(), RevisionLabels.revisionLabel());
    }

    /**
     * Without a holder there is no select button, and getRevisionKind always returns null.
     */
    public static RevisionSelectorPanel createWithText(final String name, final String revisionText) {
        return new RevisionSelectorPanel(name, null, RevisionLabels.headRevision(), revisionText);
    }

    private final RadioButtonItem headRadio;
    private final RadioButtonItem revisionRadio;
    private final IntegerField revisionSpinner;
    private final RevisionHolder source;
    private final ActionButtonField selectButton;
    /**
     * External switch set by setEnabledState; updateEnabled combines it with the field's own
     * isEnabled.
     */
    private boolean enabled = true;
    /**
     * True while a setter changes widgets, so onMessage ignores the change messages those edits
     * produce.
     */
    private boolean fireEvents;

    private RevisionSelectorPanel(final String name, final RevisionHolder source, final String headRevisionName, final String revisionName) {
        super(name);
        final ButtonGroup buttonGroup = new ButtonGroup();
        this.source = source;
        this.headRadio = new RadioButtonItem(headRevisionName, buttonGroup);
        this.revisionRadio = new RadioButtonItem(LabelFactory.withColon(revisionName), buttonGroup);

        // The spinner accepts 1 up to Integer.MAX_VALUE.
        this.revisionSpinner = IntegerField.create("", 1, Integer.MAX_VALUE);

        if (source != null) {
            this.selectButton = new RevisionSelectorButtonAction(this, source);
            this.selectButton.setIconAndText(Icons2.getSelectIcon(), Messages2.translate("Select"));
        } else {
            this.selectButton = null;
        }

        this.headRadio.selectIfFirst();
        // Listeners are attached after the initial selection. updateEnabledState then enables the
        // spinner and button only when the revision radio is selected.
        this.headRadio.addListener(this);
        this.revisionRadio.addListener(this);
        this.revisionSpinner.getElement().initialize();
        this.revisionSpinner.getElement().addListener(this);
        updateEnabledState();
    }

    @Override
    protected JComponent createComponent() {
        // Five columns: HEAD radio in column 0, revision radio in column 2, and spinner with
        // optional button in column 4; columns 1 and 3 are spacers.
        linkLabel(this.headRadio.getComponent());
        final TableGridLayoutFactory layoutFactory = new TableGridLayoutFactory();
        layoutFactory.addColumnNoStretch();
        layoutFactory.addColumnBetweenComponents();
        layoutFactory.addColumnNoStretch();
        layoutFactory.addColumnBetweenEditorComponents();
        layoutFactory.addColumnNoStretch();
        layoutFactory.addRowNoStretch();
        layoutFactory.addComponent(this.headRadio.getComponent(), 0, 0, 1, 1, false, true, false, true);
        layoutFactory.addComponent(this.revisionRadio.getComponent(), 0, 2, 1, 1, false, true, false, true);
        layoutFactory.addComponent(buildButtonLayout(), 0, 4);
        return layoutFactory.getContainer();
    }

    public void onMessage(final ChangeEvent2 message) {
        if (this.fireEvents) {
            return;
        }

        // Only a radio switch changes which widgets are enabled and moves focus; spinner edits
        // just notify.
        if (message == this.headRadio || message == this.revisionRadio) {
            updateEnabledState();

            setFocus(true);
        }

        notifyChange();
    }

    public void visit(final FormElement formElement) throws ValidationException {
        // Only the spinner is validated, and a format error becomes a ValidationException with a
        // user-facing message.
        if (formElement == this.revisionSpinner.getElement()) {
            try {
                revisionSpinner.getRequiredValue();
            } catch (InvalidFormatException e) {
                throw new ValidationException("Please enter a valid revision.");
            }
        }
    }

    @Override
    public void addTo(final LayoutContext layoutContext) {
        this.headRadio.addTo(layoutContext);
        this.revisionRadio.addTo(layoutContext);
        if (this.selectButton != null) {
            layoutContext.add(this.selectButton.getButton());
        }
    }

    @Override
    protected void updateEnabled() {
        final boolean isEnabled = isEnabled();

        getLabel().setEnabled(isEnabled);
        // When the flag is on, both radios follow isEnabled together. When it is off, the revision
        // radio is disabled and only HEAD tracks isEnabled. The spinner needs all three
        // conditions: with the flag off it stays disabled even in revision mode.
        if (this.enabled) {
            RadioButtonItem.setGroupSelected(isEnabled, this.headRadio, this.revisionRadio);
        } else {
            this.revisionRadio.setEnabled2(false);
            this.headRadio.setEnabled2(isEnabled);
        }
        this.revisionSpinner.getElement().setEnabled2(isEnabled && this.enabled && this.revisionRadio.isSelected());

        if (this.selectButton != null) {
            this.selectButton.setEnabled(isEnabled && this.enabled);
        }
    }

    @Override
    public void setFocus(final boolean forward) {
        // In revision mode focus goes straight to the spinner; otherwise the default field focus
        // applies.
        if (this.revisionRadio.isSelected()) {
            this.revisionSpinner.getElement().setFocus(true);
        } else {
            super.setFocus(forward);
        }
    }

    /**
     * Returns to HEAD with an empty spinner and clears the holder's peg kind.
     */
    public void reset() {
        this.headRadio.selectIfFirst();
        this.revisionSpinner.setIntegerValue(null);
        if (source != null) {
            source.setRevisionSpec(null);
        }
    }

    public JComponent getFocusComponent() {
        return this.revisionRadio.isSelected() ? this.revisionSpinner.getElement().getEditor() : this.headRadio.getComponent();
    }

    /**
     * Returns null both for HEAD and for an invalid entry; hasInvalidRevision tells the two apart.
     */
    public Long getRevisionValue() {
        try {
            return parseRevision("");
        } catch (ValidationException e) {
            return null;
        }
    }

    public void setRevisionValue(final Long revision) {
        this.fireEvents = true;
        try {
            try {
                // An equal value returns early, and finally still clears fireEvents. An unreadable
                // current value is ignored and the new value is applied.
                Long oldRevision = parseRevision("");
                if (CompareUtils.equalsNullSafe(revision, oldRevision)) {
                    return;
                }
            } catch (ValidationException e) {
                //bad revision
            }

            if (revision != null) {
                this.revisionSpinner.setClampedValue(revision.intValue());
                this.revisionRadio.selectIfFirst();
            } else {
                this.headRadio.selectIfFirst();
            }
            // Called directly because the radio's change message is ignored while fireEvents is
            // set.
            updateEnabledState();
        } finally {
            this.fireEvents = false;
        }
    }

    public void setRevisionKind(final Revision2 pegKind) {
        this.fireEvents = true;
        try {
            // HEAD stays available only for a null or HEAD peg kind; any other kind forces
            // revision mode.
            boolean enable = pegKind == null || pegKind == Revision2.HEAD;
            this.headRadio.setEnabled2(enable);
            if (!enable) {
                this.revisionRadio.selectIfFirst();
                updateEnabledState();
            }
            if (source != null) {
                source.setRevisionSpec(pegKind);
            }

            try {
                final Long oldRev = parseRevision("");
                final Long pegRev = Revision2.numberOrDefault(pegKind, oldRev);
                // Lowers or fills the number to match the peg: with a peg of 300, a current 500
                // becomes 300, a current 200 is kept, and an empty spinner gets 300.
                if ((oldRev == null && pegRev != null) || (oldRev != null && pegRev != null && (oldRev > pegRev))) {
                    setRevisionValue(pegRev);
                }
            } catch (ValidationException e) {
                // The entered revision is invalid; it is left unchanged.
            }
        } finally {
            this.fireEvents = false;
        }
    }

    public void setEnabledState(final boolean enabled) {
        // Repeating the current state does nothing.
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;

        updateEnabled();
    }

    public Revision2 getRevisionKind() {
        // A peg kind exists only with a holder and only in revision mode.
        if (source == null) {
            return null;
        }

        //if headRadio is selected, then there is no peg rev
        if (this.headRadio.isSelected()) {
            return null;
        }

        return source.getRevisionSpec();
    }

    /**
     * True when the chosen revision cannot be read or exceeds the peg revision; HEAD is always valid.
     */
    public boolean hasInvalidRevision() {
        try {
            parseRevision("");
            return false;
        } catch (ValidationException e) {
            return true;
        }
    }

    public Long parseRevision(final String name) throws ValidationException {
        if (this.headRadio.isSelected()) {
            return null;
        }
        final Long pegRev = Revision2.numberOrDefault(getRevisionKind(), null);
        if (pegRev != null) {
            // With a numbered peg, the spinner must be enabled.
            Preconditions.check(this.revisionSpinner.getElement().isEnabled());
        }
        final int revision = this.revisionSpinner.parseValue(name);
        // With a peg of 300, 301 throws and 300 passes; the name prefixes the error message.
        if (pegRev != null && pegRev < revision) {
            throw new ValidationException(name + " The revision must be less or equal than the peg-revision.");
        }
        return new Long(revision);
    }

    /**
     * Registers the revision radio and the spinner with this panel as visitor, so visit validates
     * the spinner.
     */
    public void register(final ComponentVisitorListener visitor) {
        visitor.onVisit(this.revisionRadio, this);
        visitor.onVisit(this.revisionSpinner.getElement(), this);
    }

    /**
     * With a button: spinner, spacer and button in three columns; without one: the spinner alone
     * in a single stretchable column.
     */
    private JComponent buildButtonLayout() {
        if (this.selectButton != null) {
            final TableGridLayoutFactory layoutFactory = new TableGridLayoutFactory();
            layoutFactory.addColumnStretchIfRequired();
            layoutFactory.addColumnBetweenEditorComponents();
            layoutFactory.addColumnStretchIfRequired();
            layoutFactory.addRowNoStretch();
            layoutFactory.addComponent(this.revisionSpinner.getElement().getComponent(), 0, 0, 1, 1, false, true, false, true);
            layoutFactory.addComponent(this.selectButton.getButton(), 0, 2);
            return layoutFactory.getContainer();
        } else {
            final TableGridLayoutFactory layoutFactory = new TableGridLayoutFactory();
            layoutFactory.addRowNoStretch();
            layoutFactory.addColumnStretchIfRequired();
            layoutFactory.addComponent(this.revisionSpinner.getElement().getComponent(), 0, 0, 1, 1, false, true, false, true);
            return layoutFactory.getContainer();
        }
    }

    /**
     * Ties the spinner and button only to the revision radio's selection; updateEnabled is what
     * combines this with isEnabled and the enabled flag.
     */
    private void updateEnabledState() {
        final boolean enabled = this.revisionRadio.isSelected();

        this.revisionSpinner.getElement().setEnabled2(enabled);
        if (this.selectButton != null) {
            this.selectButton.setEnabled(enabled);
        }
    }
}
