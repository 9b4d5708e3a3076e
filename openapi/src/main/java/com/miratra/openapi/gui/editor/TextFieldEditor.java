package com.miratra.openapi.gui.editor;

import com.miratra.openapi.gui.MnemonicManager;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A labelled text (or password) field made by the GuiComponentFactory.
 */
public interface TextFieldEditor {

    /**
     * @return the text, or null if the field is empty
     */
    String getTextMaybeNull();

    String getTextNotNull();

    void setText(String text);

    JLabel getLabelComponent();

    JComponent getInputFieldComponent();

    void addToMnemonicManager(MnemonicManager manager);
}
