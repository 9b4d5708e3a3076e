package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Stand-in for the JIDE Docking Framework's Workspace (commercial, served by no registry): the
 * centre area that the docked frames surround. Its default focus component gets the focus back
 * when the active frame is hidden.
 */
public class Workspace extends JPanel {
    private Component defaultFocusComponent;

    public Workspace() {
        super(new BorderLayout());
    }

    public Component getDefaultFocusComponent() {
        return defaultFocusComponent;
    }

    public void setDefaultFocusComponent(Component defaultFocusComponent) {
        this.defaultFocusComponent = defaultFocusComponent;
    }
}
