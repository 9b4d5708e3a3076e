/*
 * Close action for one docking frame. It runs the frame's own close action with a null event and
 * keeps a fixed label, tooltip and icon.
 */
package talvatra;

import com.jidesoft.docking.DockableFrame;

import javax.swing.UIManager;

final class CloseAction3 extends DockableFrameAction {

    public CloseAction3(DockableFrame frame) {
        super(frame);
    }

    @Override
    protected void perform(DockableFrame frame) {
        frame.getCloseAction().actionPerformed(null);
    }

    @Override
    protected void refresh(DockableFrame frame) {
        setName("Close");
        setTooltip("Close");
        setIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.hideIcon"));
    }
}
