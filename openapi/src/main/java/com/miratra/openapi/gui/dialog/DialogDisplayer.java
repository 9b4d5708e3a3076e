package com.miratra.openapi.gui.dialog;

import java.io.IOException;

/**
 * Shows dialogs on top of the window the plug-in was called from.
 */
public interface DialogDisplayer {

    void showErrorDialog(String title, String message, String technicalDetails);

    void showIoExceptionDialog(IOException e);

    /**
     * Asks a question with a confirming button and a cancel button.
     *
     * @param details       further text shown below the message
     * @param yesButtonText the label of the confirming button
     * @return true if the user confirmed
     */
    boolean showConfirmationDialog(String title, String message, String details, String yesButtonText, boolean yesIsDefault);

    /**
     * Shows the dialog modally.
     *
     * @return true if the dialog was closed by its affirmative button
     */
    boolean show(AbstractDialog dialog);
}
