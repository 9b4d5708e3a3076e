package com.sun.java.swing.plaf.windows;

import java.awt.KeyEventPostProcessor;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JMenuBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicRootPaneUI;

/**
 * Stand-in for the JDK's Windows root pane UI, which only a JDK for Windows holds. Its static
 * altProcessor (registered by WindowsLookAndFeel.initialize) selects the first menu of the focused
 * window's menu bar when Alt is pressed and released with no other key in between.
 */
public class WindowsRootPaneUI extends BasicRootPaneUI {
    static final KeyEventPostProcessor altProcessor = new KeyEventPostProcessor() {
        private boolean altAlone;

        public boolean postProcessKeyEvent(KeyEvent e) {
            if (e.getKeyCode() != KeyEvent.VK_ALT) {
                altAlone = false;
                return false;
            }
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                altAlone = true;
            } else if (e.getID() == KeyEvent.KEY_RELEASED && altAlone && !e.isConsumed()) {
                altAlone = false;
                Window window = SwingUtilities.getWindowAncestor(e.getComponent());
                if (window == null && e.getComponent() instanceof Window) {
                    window = (Window) e.getComponent();
                }
                JMenuBar menuBar = window instanceof RootPaneContainer ? ((RootPaneContainer) window).getRootPane().getJMenuBar() : null;
                if (menuBar != null && menuBar.getMenuCount() > 0 && menuBar.getMenu(0) != null) {
                    MenuSelectionManager.defaultManager().setSelectedPath(new MenuElement[] { menuBar, menuBar.getMenu(0) });
                    return true;
                }
            }
            return false;
        }
    };
}
