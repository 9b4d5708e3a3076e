/*
 * Lets a subclass run its refresh when the user comes back to its frame after focus went
 * elsewhere. propertyChange maps the old and new windows to the context of their topmost frame and
 * records each departure in a static time shared by all listeners. On a return to the frame
 * itself, it consults the subclass's refresh type and flag before calling refresh.
 */
package talvatra;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener used when a frame is activated.
 */
public abstract class ActivationListener implements PropertyChangeListener {

    protected static final Logger2 LOG = LoggerFactory2.getLogger("sc.frame.activation");

    private long lastActivationTime;
    /**
     * Static, so a departure seen by any listener counts for every listener; zero means none has
     * been seen yet.
     */
    private static long lastDeactivationTime;
    private final FrameContextProvider source;
    private final ActivationSettings options;

    public ActivationListener(FrameContextProvider source, ActivationSettings options) {
        this.source = Preconditions.assertNotNull(source);
        this.options = Preconditions.assertNotNull(options);
    }

    protected abstract boolean isRefreshEnabled();

    protected abstract void refresh();

    protected abstract RefreshType getRefreshType();

    public void propertyChange(PropertyChangeEvent e) {
        if (findOwnerWindow(e.getNewValue()) != source.getFrameContext()) {
            if (findOwnerWindow(e.getOldValue()) == source.getFrameContext()) {
                LOG.debug("Deactivated " + source.getFrameContext() + " via " + e.getOldValue());
                lastDeactivationTime = System.currentTimeMillis();
            }
            return;
        }
        // Focus moving inside our own frame, such as from one of its dialogs back to it, is not a
        // return.
        if (findOwnerWindow(e.getOldValue()) == source.getFrameContext()) {
            return;
        }
        // Only the frame itself, not one of its dialogs.
        if (!(e.getNewValue() instanceof FrameContextProvider)) {
            return;
        }

        LOG.debug("Activated " + source.getFrameContext());

        // Both times start at zero, so the first activation never refreshes; after that, a refresh
        // needs a departure newer than this listener's last accepted activation.
        if (lastActivationTime >= lastDeactivationTime) {
            LOG.debug("No deactivation to external detected for " + source.getFrameContext());
            return;
        }

        if (getRefreshType() == RefreshType.NEVER) {
            LOG.debug("No refresh type set");
            return;
        }

        // Set before the decision below, so an activation refused as too soon still uses up this
        // departure.
        lastActivationTime = System.currentTimeMillis();

        if (options.isAlwaysRefresh() || (isRefreshEnabled() && lastDeactivationTime != 0 && !isTooSoonAfterDeactivation(lastActivationTime))) {
            refresh();
        } else {
            LOG.debug("Activation time too short for " + source.getFrameContext());
        }
    }

    /**
     * This walks up to the topmost parent window. Only a frame that tells its frame context yields
     * one; null and anything else give null.
     */
    private Context findOwnerWindow(Object value) {
        if (value == null) {
            return null;
        }

        while (value instanceof Window && ((Window) value).getParent() != null) {
            value = ((Window) value).getParent();
        }

        if (value instanceof FrameContextProvider) {
            return ((FrameContextProvider) value).getFrameContext();
        }

        return null;
    }

    private boolean isTooSoonAfterDeactivation(long currentTime) {
        if (getRefreshType() == RefreshType.IMMEDIATELY) {
            return false;
        }

        Preconditions.assertTrue(getRefreshType() == RefreshType.AFTER_SECONDS);
        // Example: leaving at 10000 ms and coming back at 13000 gives 3000, too soon; coming back
        // at 16000 gives 6000, so the refresh runs.
        return currentTime - ActivationListener.lastDeactivationTime < 5000;
    }
}
