package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * Stand-in for the JIDE Docking Framework's DockableHolderPanel (commercial, served by no
 * registry): the panel that shows the workspace and the docked frames of its docking manager.
 */
public class DockableHolderPanel extends JPanel {
    private final DefaultDockingManager dockingManager;

    public DockableHolderPanel(Container rootContainer) {
        super(new BorderLayout());
        dockingManager = new DefaultDockingManager(rootContainer, this);
    }

    public DefaultDockingManager getDockingManager() {
        return dockingManager;
    }
}
