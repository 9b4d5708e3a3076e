/*
 * Base for actions tied to one docking frame. execute runs the subclass's perform on that frame.
 * The action also listens to the frame, so every frame event calls refresh, letting subclasses set
 * name, tooltip and icon from the frame's current state.
 */
package talvatra;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

abstract class DockableFrameAction extends Action2 implements DockableFrameListener {

    private final DockableFrame frame;

    protected abstract void refresh(DockableFrame frame);

    protected abstract void perform(DockableFrame frame);

    protected DockableFrameAction(DockableFrame frame) {
        this.frame = frame;
        frame.addDockableFrameListener(this);
        // refresh runs here, inside the superclass constructor and before any subclass field
        // initializers, so subclass refresh code must rely only on the frame argument.
        refresh(frame);
    }

    @Override
    public final void execute() {
        perform(frame);
    }

    /**
     * Each listener callback ignores its event and simply re-reads the frame state through
     * refresh.
     */
    public final void dockableFrameAdded(DockableFrameEvent event) {
        refresh(frame);
    }

    public final void dockableFrameAutohidden(DockableFrameEvent event) {
        refresh(frame);
    }

    public final void dockableFrameAutohideShowing(DockableFrameEvent event) {
        refresh(frame);
    }

    public final void dockableFrameDeactivated(DockableFrameEvent event) {
        refresh(frame);
    }

    public final void dockableFrameDocked(DockableFrameEvent event) {
        refresh(frame);
    }

    public final void dockableFrameFloating(DockableFrameEvent event) {
        refresh(frame);
    }

    public final void dockableFrameHidden(DockableFrameEvent event) {
        refresh(frame);
    }

    public final void dockableFrameMaximized(DockableFrameEvent event) {
        refresh(frame);
    }

    public final void dockableFrameRemoved(DockableFrameEvent event) {
        refresh(frame);
    }

    public final void dockableFrameRestored(DockableFrameEvent event) {
        refresh(frame);
    }

    public final void dockableFrameShown(DockableFrameEvent event) {
        refresh(frame);
    }

    public final void dockableFrameTabHidden(DockableFrameEvent event) {
        refresh(frame);
    }

    public final void dockableFrameTabShown(DockableFrameEvent event) {
        refresh(frame);
    }

    public final void dockableFrameActivated(DockableFrameEvent event) {
        refresh(frame);
    }

    /**
     * Unlike the other callbacks, this one is not final, so subclasses may override it.
     */
    public void dockableFrameTransferred(DockableFrameEvent event) {
        refresh(frame);
    }
}
