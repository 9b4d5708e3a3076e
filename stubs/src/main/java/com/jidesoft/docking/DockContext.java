package com.jidesoft.docking;

/**
 * Stand-in for the JIDE Docking Framework's DockContext (commercial, served by no registry):
 * where a frame is placed when it is first laid out. Frames with the same side and index share
 * one tabbed group; groups on one side are stacked in index order.
 */
public class DockContext {
    public static final int DOCK_SIDE_NORTH = 1;
    public static final int DOCK_SIDE_SOUTH = 2;
    public static final int DOCK_SIDE_EAST = 4;
    public static final int DOCK_SIDE_WEST = 8;

    private int initMode;
    private int initSide = DOCK_SIDE_WEST;
    private int initIndex;

    public int getInitMode() {
        return initMode;
    }

    /** Kept for the caller; this stand-in always starts a frame docked and shown. */
    public void setInitMode(int initMode) {
        this.initMode = initMode;
    }

    public int getInitSide() {
        return initSide;
    }

    public void setInitSide(int initSide) {
        this.initSide = initSide;
    }

    public int getInitIndex() {
        return initIndex;
    }

    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }
}
