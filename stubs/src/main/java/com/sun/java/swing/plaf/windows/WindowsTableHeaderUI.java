package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * Stand-in for the JDK's Windows table header UI, which only a JDK for Windows holds: the basic
 * table header UI draws the header and resizes and moves its columns.
 */
public class WindowsTableHeaderUI extends BasicTableHeaderUI {
}
