package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Stand-in for the JDK's Windows split pane divider, which only a JDK for Windows holds: the basic
 * divider, dragged to move the split.
 */
public class WindowsSplitPaneDivider extends BasicSplitPaneDivider {
    public WindowsSplitPaneDivider(BasicSplitPaneUI ui) {
        super(ui);
    }
}
