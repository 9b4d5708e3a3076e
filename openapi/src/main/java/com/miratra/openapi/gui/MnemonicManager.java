package com.miratra.openapi.gui;

import javax.swing.AbstractButton;

/**
 * Collects buttons and labels and gives them distinct mnemonics once setMnemonics is called.
 */
public interface MnemonicManager {

    void add(AbstractButton button);

    void setMnemonics();
}
