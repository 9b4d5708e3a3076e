package com.miratra.openapi.gui.dialog;

import javax.swing.JComponent;

/**
 * Thrown when the input of a dialog or settings page is not valid; names the component to focus.
 */
public class DialogValidationFailedException extends Exception {

    private final JComponent component;

    public DialogValidationFailedException(String message, JComponent component) {
        super(message);
        this.component = component;
    }

    /**
     * @return the component holding the invalid input, or null
     */
    public JComponent getComponent() {
        return component;
    }
}
