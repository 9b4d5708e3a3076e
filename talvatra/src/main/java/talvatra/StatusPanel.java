/*
 * Builds a status-bar tool bar with status text, an optional selection count, an optional refresh
 * indicator and a progress bar, and updates them from any thread. The busy depth, last state and
 * pending status are fields guarded by the instance lock. Each setter changes them under the lock,
 * copies what it needs, and then posts a RefreshTask to the event thread. That task redraws the
 * refresh label and starts or stops the refresh timer. Without a refresh label, the busy, state
 * and pending calls post nothing.
 */
package talvatra;

import java.text.DateFormat;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public final class StatusPanel implements TagItemSource, ExecutionSettings
{
    /**
     * Keys for KeyedTextSource entries: setSecondaryText writes key 0, setPrimaryText key 1 and
     * setHintText key 2.
     */
    private final static Comparable primaryKey = new IntValue(0);
    private final static Comparable secondaryKey = new IntValue(1);
    private final static Comparable hintKey = new IntValue(2);

    private final ToolBarBuilder builder = new ToolBarBuilder();

    private final KeyedTextSource primaryLabel;
    private final LabelSource countLabel;
    private final ProgressSource progress;
    private final UpdateScheduler updateScheduler;
    /**
     * Exists only when the refresh label does; RefreshTask starts it while busy and stops it when
     * idle.
     */
    final Timer refreshTimer;
    final LabelSource refreshLabel;
    final DateFormat dateFormat;

    private String lastStatus;
    private NamedItem2 lastState;
    private IconProvider lastDetail;
    /**
     * Nesting depth of setBusy calls; it may reach -1 but no lower.
     */
    private int busyCount;
    /**
     * While busy, RefreshTask shows this instead of the default refreshing text; guarded by the
     * instance lock.
     */
    String pendingStatus;
    String pendingTooltip;

    public StatusPanel(ProgressSource defaultProgress, DateFormat dateFormat)
    {
        // No tool bar, with both the count and refresh labels.
        this(defaultProgress, null, true, true, dateFormat);
    }

    public StatusPanel(ProgressSource defaultProgress, JComponent toolBar, boolean withCount, boolean withRefresh, DateFormat dateFormat)
    {
        if (toolBar != null)
        {
            builder.addComponent(toolBar);
        }

        primaryLabel = builder.addStatusText(StatusText.getReady());
        countLabel = withCount ? builder.addLabel("888 Directories", "Indicates how many files or directories are selected.") : null;
        refreshLabel = withRefresh ? builder.addIconLabel("REFRESHING REMOTE...", SpinnerIcons.getEmptyIcon()) : null;
        progress = builder.addProgress(defaultProgress);

        this.dateFormat = dateFormat;
        // Scheduled by setPendingTooltip each time a pending tooltip is set.
        updateScheduler = new TooltipUpdater(this, 50, false);

        if (refreshLabel != null)
        {
            refreshTimer = new Timer(50, new ActionHandler(this));
            refreshTimer.setCoalesce(true);
            refreshLabel.getComponent().setToolTipText("Shows the project's state.");
        }
        else
        {
            refreshTimer = null;
        }
    }

    public void setPrimaryText(String text)
    {
        primaryLabel.setValue(secondaryKey, text);
    }

    public void setText(String text)
    {
        setPrimaryText(text);
    }

    public void setProgress(double value)
    {
        progress.setValue(value);
    }

    public void setCounts(int directories, int files)
    {
        // At most one of the two counts may be non-zero.
        Preconditions.checkState(directories == 0 || files == 0);

        if (countLabel == null)
        {
            return;
        }
        // Files are checked first, with separate singular and plural forms: (0, 1) shows 1 File,
        // (3, 0) shows 3 Directories, and (0, 0) clears the label.
        if (files > 0)
        {
            if (files == 1)
            {
                countLabel.setTextImmediately("1 File");
            }
            else
            {
                countLabel.setTextImmediately(files + " Files");
            }
        }
        else if (directories > 0)
        {
            if (directories == 1)
            {
                countLabel.setTextImmediately("1 Directory");
            }
            else
            {
                countLabel.setTextImmediately(directories + " Directories");
            }
        }
        else
        {
            countLabel.setTextImmediately("");
        }
    }

    public void setHintText(String text)
    {
        // Must be called on the event thread.
        EdtChecks.assertEdt();
        primaryLabel.setValueQuietly(hintKey, text);
    }

    /**
     * Sets a text to be shown in the status bar.
     */
    public void setSecondaryText(String text)
    {
        this.primaryLabel.setValue(primaryKey, text);
    }

    public void setBusy(boolean busy)
    {
        NamedItem2 stateCopy;
        IconProvider detailCopy;
        String copyString;
        int busyCopy;
        synchronized (this)
        {
            // Each true adds one and each false subtracts one, so two setBusy(true) calls and one
            // setBusy(false) leave the count at 1 and the spinner running.
            busyCount += busy ? 1 : -1;
            if (busy && busyCount > 0)
            {
                // Becoming busy drops any earlier pending status, so setPendingStatus must follow
                // setBusy(true) for its text to show.
                pendingStatus = null;
            }
            Preconditions.checkState(busyCount >= -1);

            // Values are copied under the lock and the update is posted after leaving it.
            stateCopy = this.lastState;
            detailCopy = this.lastDetail;
            copyString = this.lastStatus;
            busyCopy = this.busyCount;

            if (!busy)
            {
                // Going idle drops any pending tooltip.
                pendingTooltip = null;
            }
        }

        notifyUpdate(busyCopy, stateCopy, detailCopy, copyString);
    }

    public void setPendingStatus(String string)
    {
        if (refreshLabel == null)
        {
            return;
        }

        NamedItem2 stateCopy;
        IconProvider detailCopy;
        String copyString;
        int busyCopy;

        synchronized (this)
        {
            pendingStatus = string;
            stateCopy = this.lastState;
            detailCopy = this.lastDetail;
            copyString = this.lastStatus;
            busyCopy = this.busyCount;
        }

        notifyUpdate(busyCopy, stateCopy, detailCopy, copyString);
    }

    public void setPendingTooltip(String string)
    {
        if (refreshLabel == null)
        {
            return;
        }

        synchronized (this)
        {
            pendingTooltip = string;
            updateScheduler.schedule();
        }
    }

    public JComponent getComponent()
    {
        return builder.getComponent();
    }

    public void installOn(JFrame frame)
    {
        FrameInstaller.install(frame, this);
    }

    public void attachContextMenu(JPopupMenu contextMenu)
    {
        if (contextMenu == null)
        {
            return;
        }

        // Dereferenced without a check, so this needs a panel created with withRefresh set to
        // true.
        JComponent component = refreshLabel.getComponent();
        component.addMouseListener(new PopupShowAdapter(this, contextMenu, component));
    }

    public void setStateText(NamedItem2 state, String status)
    {
        setState(state, null, status);
    }

    public void setState(NamedItem2 state, IconProvider detail, String status)
    {
        int busyCount;

        synchronized (this)
        {
            // A call is dropped when the state is the same instance and the status text is equal,
            // even if detail differs, so a new detail alone is not shown.
            if (lastState == state && CompareUtils.equalsNullSafe((Object) lastStatus, (Object) status))
            {
                return;
            }

            this.lastState = state;
            this.lastDetail = detail;
            this.lastStatus = status;

            busyCount = this.busyCount;
        }

        notifyUpdate(busyCount, state, detail, status);
    }

    private void notifyUpdate(int currentBusyCount, NamedItem2 state, IconProvider detail, String status)
    {
        if (refreshLabel == null)
        {
            return;
        }

        // The snapshot values reach the event thread through invokeLater, so label changes run
        // there in posting order.
        SwingUtilities.invokeLater(new RefreshTask(this, currentBusyCount, state, detail, status));
    }

    /**
     * Shows a state on the refresh label, on the event thread: while busy the spinner runs and the
     * pending status shows; when idle, the state's name and icon with its status as tooltip, or the
     * time of the last refresh when there is no state.
     */
    private static final class RefreshTask implements Runnable
    {
        private final StatusPanel owner;
        private final int busyCount;
        private final NamedItem2 state;
        private final IconProvider detail;
        private final String status;

        RefreshTask(StatusPanel owner, int busyCount, NamedItem2 state, IconProvider detail, String status)
        {
            this.owner = owner;
            this.busyCount = busyCount;
            this.state = state;
            this.detail = detail;
            this.status = status;
        }

        public void run()
        {
            if (busyCount > 0)
            {
                String pending;
                synchronized (owner)
                {
                    // The pending status is read at run time under the owner's lock rather than
                    // copied, so the latest pending text is shown.
                    pending = owner.pendingStatus;
                }
                owner.refreshLabel.setTextImmediately(pending != null ? pending : "Refreshing remote...");
                owner.refreshTimer.start();
                return;
            }
            owner.refreshTimer.stop();
            if (state != null)
            {
                owner.refreshLabel.setTextImmediately(state.getName());
                owner.refreshLabel.setIconImmediately(detail != null ? detail.getIcon() : SpinnerIcons.getEmptyIcon());
                owner.refreshLabel.setTooltip(status);
            }
            else
            {
                owner.refreshLabel.setTextImmediately(owner.dateFormat != null ? "Refreshed " + owner.dateFormat.format(new java.util.Date()) : "");
                owner.refreshLabel.setIconImmediately(SpinnerIcons.getEmptyIcon());
            }
        }
    }
}
