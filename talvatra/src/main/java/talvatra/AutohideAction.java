/*
 * Auto-hide toggle for one docking frame. It runs the frame's own auto-hide action with a null
 * event and relabels itself after each frame event.
 */
package talvatra;

import com.jidesoft.docking.DockableFrame;

import javax.swing.UIManager;

final class AutohideAction extends DockableFrameAction {

    public AutohideAction(DockableFrame frame) {
        super(frame);
    }

    @Override
    protected void perform(DockableFrame frame) {
        frame.getAutohideAction().actionPerformed(null);
    }

    @Override
    protected void refresh(DockableFrame frame) {
        // Either auto-hide state offers "Dock"; only a frame in neither state offers "Auto-hide".
        if (frame.isAutohide() || frame.isAutohideShowing()) {
            setName("Dock");
            setTooltip("Dock");
            setIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.stopAutohideIcon"));
        } else {
            setName("Auto-hide");
            setTooltip("Auto-hide");
            setIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.autohideIcon"));
        }
    }
}
