package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalRadioButtonUI;

/**
 * Stand-in for the JDK's Windows radio button UI, which only a JDK for Windows holds: the Metal
 * radio button UI draws the button, its text and focus.
 */
public class WindowsRadioButtonUI extends MetalRadioButtonUI {
}
