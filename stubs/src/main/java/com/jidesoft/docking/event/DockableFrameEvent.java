/*
 * Carries only the source frame and an int id; fireDockableFrameEvent maps each of the twelve
 * constants to one listener method.
 */
package com.jidesoft.docking.event;

import com.jidesoft.docking.DockableFrame;

import java.util.EventObject;

/**
 * Stand-in for the JIDE Docking Framework's DockableFrameEvent (commercial, served by no
 * registry): a change of one frame's state, sent to its DockableFrameListeners.
 */
public class DockableFrameEvent extends EventObject {
    public static final int DOCKABLE_FRAME_ADDED = 1;
    public static final int DOCKABLE_FRAME_SHOWN = 2;
    public static final int DOCKABLE_FRAME_HIDDEN = 3;
    public static final int DOCKABLE_FRAME_DOCKED = 4;
    public static final int DOCKABLE_FRAME_AUTOHIDDEN = 5;
    public static final int DOCKABLE_FRAME_AUTOHIDE_SHOWING = 6;
    public static final int DOCKABLE_FRAME_MAXIMIZED = 7;
    public static final int DOCKABLE_FRAME_RESTORED = 8;
    public static final int DOCKABLE_FRAME_ACTIVATED = 9;
    public static final int DOCKABLE_FRAME_DEACTIVATED = 10;
    public static final int DOCKABLE_FRAME_TAB_SHOWN = 11;
    public static final int DOCKABLE_FRAME_TAB_HIDDEN = 12;

    private final int id;

    public DockableFrameEvent(DockableFrame source, int id) {
        super(source);
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public DockableFrame getDockableFrame() {
        return (DockableFrame) getSource();
    }
}
