package com.miratra.openapi.gui.editor;

import com.miratra.openapi.gui.MnemonicManager;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A labelled file field with a chooser button, made by the GuiComponentFactory.
 */
public interface FileEditor {

    File getFile();

    void setFile(File file);

    JLabel getLabelComponent();

    JComponent getInputFieldComponent();

    void addToMnemonicManager(MnemonicManager manager);
}
