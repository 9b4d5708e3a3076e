package com.jidesoft.plaf;

import javax.swing.plaf.PanelUI;

/**
 * Stand-in for the JIDE Docking Framework's DockableFrameUI (commercial, served by no registry).
 * Its users only anchor resources on it: the title button image
 * vsnet/icons/title_buttons_windows.gif beside it (a blank placeholder here).
 */
public abstract class DockableFrameUI extends PanelUI {
}
