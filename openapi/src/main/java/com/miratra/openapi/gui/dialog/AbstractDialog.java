package com.miratra.openapi.gui.dialog;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Base of a plug-in dialog shown by {@link DialogDisplayer#show(AbstractDialog)}. The application
 * builds the window around createComponent and the buttons added in initButtonPanel, and installs
 * its handler before the dialog is shown.
 */
public abstract class AbstractDialog {

    /**
     * A button of the dialog; getType is 0 (cancel), 1 (affirmation), 2 (dangerous affirmation) or
     * 3 (other).
     */
    public interface ButtonAction {
        int getType();

        String getName();

        void performAction();
    }

    public interface ButtonPanel {
        JButton addButton(ButtonAction action);
    }

    /**
     * The application's side of a shown dialog.
     */
    public interface InternalHandler {
        void handleInputFailure(DialogValidationFailedException e);

        void close(int result);
    }

    private InternalHandler handler;

    public final void internalSetHandler(InternalHandler handler) {
        this.handler = handler;
    }

    public abstract String getTitle();

    public abstract JComponent createComponent();

    /**
     * Adds the buttons of the dialog.
     *
     * @return the default button
     */
    public abstract JButton initButtonPanel(ButtonPanel buttonPanel);

    /**
     * Called once the dialog window has opened.
     */
    public void dialogShowing() {
    }

    /**
     * Closes the dialog as cancelled.
     */
    public void close() {
        handler.close(0);
    }
}
