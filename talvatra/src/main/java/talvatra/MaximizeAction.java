/*
 * Runs the frame's own maximize action with a null event. It labels itself Restore while the frame
 * is maximized and Maximize otherwise, refreshed on every frame event.
 */
package talvatra;

import com.jidesoft.docking.DockableFrame;

import javax.swing.UIManager;

final class MaximizeAction extends DockableFrameAction {

    public MaximizeAction(DockableFrame frame) {
        super(frame);
    }

    @Override
    protected void perform(DockableFrame frame) {
        frame.getMaximizeAction().actionPerformed(null);
    }

    @Override
    protected void refresh(DockableFrame frame) {
        if (frame.isMaximized()) {
            setName("Restore");
            setTooltip("Restore");
            setIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.restoreIcon"));
        } else {
            setName("Maximize");
            setTooltip("Maximize");
            setIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.maximizeIcon"));
        }
    }
}
