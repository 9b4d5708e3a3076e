/*
 * Lets the user keep a profile's default name or enter a custom one, using two radio buttons and a
 * text field. onMessage runs on every radio change and enables the field only while the custom
 * radio is selected. getProfileName returns null for the default choice and the typed text for the
 * custom choice. It throws InvalidFormatException when the custom choice has no text.
 * getNameOrNull turns that failure into null, and visit applies the same check for the form
 * validator.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ProfileNamePanel implements MessageListener, ActionVisitor {
    private final RadioButtonItem defaultNameRadio;
    private final RadioButtonItem customNameRadio;
    private final TextFieldItem nameField;

    public ProfileNamePanel() {
        final ButtonGroup buttonGroup = new ButtonGroup();

        defaultNameRadio = new RadioButtonItem(Messages.defaultNameLabel(), buttonGroup);
        customNameRadio = new RadioButtonItem(Messages.customNameLabel(), buttonGroup);
        nameField = new TextFieldItem("");

        nameField.setColumnCount(20);
        defaultNameRadio.selectIfFirst();

        // Applies the enablement rule once before the listeners are attached, so the field starts
        // disabled to match the preselected default radio.
        onMessage(defaultNameRadio);

        defaultNameRadio.addListener(this);
        customNameRadio.addListener(this);
    }

    public void visit(@NotNull final FormElement formElement) throws ValidationException {
        if (formElement == nameField) {
            if (nameField.getTextOrNull() == null) {
                throw new ValidationException();
            }
        }
    }

    public void onMessage(ChangeEvent2 messageSource) {
        nameField.setEnabled2(customNameRadio.isSelected());

        if (customNameRadio.isSelected()) {
            // Moves focus to the field as soon as the custom choice is made, ready for typing.
            nameField.setFocus(true);
        }
    }

    /**
     * Exposes the text field as a ChangeEvent2, for example so callers can point an error at it.
     */
    public ChangeEvent2 getNameField() {
        return nameField;
    }

    public String getProfileName() throws InvalidFormatException {
        if (!customNameRadio.isSelected()) {
            return null;
        }

        final String name = nameField.getTextOrNull();

        if (name == null) {
            // The message pairs a request for a name with the alternative of picking the default.
            throw new InvalidFormatException(nameField, "Please enter a name.", "Or select to use the default one.");
        }

        return name;
    }

    /**
     * A custom choice with an empty field yields null, just like the default choice, so callers of
     * this method cannot tell the two apart.
     */
    @Nullable
    public String getNameOrNull() {
        try {
            return getProfileName();
        } catch (InvalidFormatException e) {
            return null;
        }
    }

    /**
     * All three elements report to visit, though visit checks only the name field.
     */
    public void registerListeners(@NotNull final ComponentVisitorListener componentVisitorListener) {
        componentVisitorListener.onVisit(defaultNameRadio, this);
        componentVisitorListener.onVisit(customNameRadio, this);
        componentVisitorListener.onVisit(nameField, this);
    }

    /**
     * Builds its own panel layout context for the radios. The default radio spans all three
     * columns of row 0, and the custom radio and name field share row 2.
     */
    public JComponent createPanel() {
        final LayoutContext context = LayoutContext.createPanelContext();

        defaultNameRadio.addTo(context);
        customNameRadio.addTo(context);

        final TableGridLayoutFactory g = new TableGridLayoutFactory();

        g.addColumnNoStretch();
        g.addColumnBetweenEditorComponents();
        g.addColumnStretchOnResize();
        g.addRowNoStretch();
        g.addRowBetweenComponents();
        g.addRowNoStretch();

        g.addComponent(defaultNameRadio.getComponent(), 0, 0, 1, 3);
        g.addComponent(customNameRadio.getComponent(), 2, 0);
        g.addComponent(nameField.getComponent(), 2, 2);

        return g.getContainer();
    }

    /**
     * A non-null custom name selects the custom radio and shows that name. Otherwise the default
     * radio is selected and the field shows the default name (ProfileEditDialog.reset passes the
     * URL string), so switching to custom starts from it. The final onMessage call brings the
     * field's enablement in line with the selection.
     */
    public void setNameValues(@Nullable String customName, @NotNull String defaultName) {
        if (customName != null) {
            customNameRadio.selectIfFirst();
            nameField.setTextValue(customName);
        } else {
            defaultNameRadio.selectIfFirst();
            nameField.setTextValue(defaultName);
        }

        onMessage(customNameRadio);
    }

    public void bindContext(LayoutContext layoutContext) {
        // Only the radios join the outer layout context; the name field is placed by createPanel
        // alone.
        defaultNameRadio.addTo(layoutContext);
        customNameRadio.addTo(layoutContext);
    }
}
