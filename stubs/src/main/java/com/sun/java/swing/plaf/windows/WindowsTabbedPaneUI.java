package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * Stand-in for the JDK's Windows tabbed pane UI, which only a JDK for Windows holds: the Metal
 * tabbed pane UI lays out and draws the tabs.
 */
public class WindowsTabbedPaneUI extends MetalTabbedPaneUI {
}
