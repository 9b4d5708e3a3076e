/*
 * A labeled field that holds only a revision number spinner, with an optional select button that
 * fills it from a RevisionHolder. Spinner changes reach notifyChange through
 * RevisionSpinnerListener. Enabling or disabling the field switches the spinner and button
 * together.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

public final class RevisionSpinnerPanel extends LabeledField {
    /**
     * Package-visible so that RevisionSpinnerButtonAction can set its value directly.
     */
    final IntegerField spinner;
    private final ActionButtonField selectButton;

    public RevisionSpinnerPanel(final String name, final RevisionHolder revisionHolder) {
        super(name);
        // Accepts 1 up to Integer.MAX_VALUE.
        this.spinner = IntegerField.create("", 1, Integer.MAX_VALUE);
        this.spinner.getElement().initialize();
        this.spinner.getElement().addListener(new RevisionSpinnerListener(this));
        // The button exists only when a holder is given; the layout code and updateEnabled check
        // for null.
        this.selectButton = (revisionHolder != null ? new RevisionSpinnerButtonAction(this, revisionHolder) : null);
    }

    @Override
    protected JComponent createComponent() {
        // The label is linked to the spinner. Without a button, the spinner sits alone in a
        // stretchable column; with one, spinner, spacer and button take three columns.
        linkLabel(this.spinner.getElement().getComponent());
        if (this.selectButton == null) {
            final TableGridLayoutFactory layoutFactory = new TableGridLayoutFactory();
            layoutFactory.addRowNoStretch();
            layoutFactory.addColumnStretchIfRequired();
            layoutFactory.addComponent(this.spinner.getElement().getComponent(), 0, 0, 1, 1, false, true, false, true);
            return layoutFactory.getContainer();
        } else {
            final TableGridLayoutFactory layoutFactory = new TableGridLayoutFactory();
            layoutFactory.addColumnStretchIfRequired();
            layoutFactory.addColumnBetweenEditorComponents();
            layoutFactory.addColumnStretchIfRequired();
            layoutFactory.addRowNoStretch();
            layoutFactory.addComponent(this.spinner.getElement().getComponent(), 0, 0, 1, 1, false, true, false, true);
            layoutFactory.addComponent(this.selectButton.getButton(), 0, 2);
            return layoutFactory.getContainer();
        }
    }

    @Override
    protected void updateEnabled() {
        final boolean isEnabled = isEnabled();
        this.spinner.getElement().setEnabled2(isEnabled);
        if (this.selectButton != null) {
            this.selectButton.setEnabled(isEnabled);
        }
    }

    /**
     * The name is handed to parseValue, whose failures surface as ValidationException.
     */
    public long getRevision(final String name) throws ValidationException {
        return this.spinner.parseValue(name);
    }

    public void setFocused(final boolean invoke) {
        setFocus(invoke);
    }

    public void setEnabled(final boolean enabled) {
        setEnabled2(enabled);
    }
}
