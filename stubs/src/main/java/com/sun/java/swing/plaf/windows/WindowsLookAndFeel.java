package com.sun.java.swing.plaf.windows;

import java.awt.KeyboardFocusManager;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the JDK's Windows look and feel, which only a JDK for Windows holds: the Metal look
 * and feel, plus the Alt key handling of WindowsRootPaneUI (a lone Alt press selects the menu bar).
 */
public class WindowsLookAndFeel extends MetalLookAndFeel {
    public void initialize() {
        super.initialize();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(WindowsRootPaneUI.altProcessor);
    }

    public void uninitialize() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(WindowsRootPaneUI.altProcessor);
        super.uninitialize();
    }
}
