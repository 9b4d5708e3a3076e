package com.jidesoft.docking.event;

import java.util.EventListener;

/**
 * Stand-in for the JIDE Docking Framework's DockableFrameListener (commercial, served by no
 * registry): told of each state change of a frame, one method per DockableFrameEvent id.
 */
public interface DockableFrameListener extends EventListener {
    void dockableFrameAdded(DockableFrameEvent event);

    void dockableFrameShown(DockableFrameEvent event);

    void dockableFrameHidden(DockableFrameEvent event);

    void dockableFrameDocked(DockableFrameEvent event);

    void dockableFrameAutohidden(DockableFrameEvent event);

    void dockableFrameAutohideShowing(DockableFrameEvent event);

    void dockableFrameMaximized(DockableFrameEvent event);

    void dockableFrameRestored(DockableFrameEvent event);

    void dockableFrameActivated(DockableFrameEvent event);

    void dockableFrameDeactivated(DockableFrameEvent event);

    void dockableFrameTabShown(DockableFrameEvent event);

    void dockableFrameTabHidden(DockableFrameEvent event);
}
