/*
 * Renders a node's status as a stacked icon, made of a status icon and three optional badges, and
 * builds an HTML tooltip for the same state. One CompositeIcon and its four layers are created in
 * the constructor and reused. getStatusIcon resets every layer for the entry and returns the same
 * instance each time, so a caller must use it before asking for the next entry. Lock display in
 * the icon depends on the showLocks flag fixed at construction; tooltips depend on the browser
 * settings, which are read on each call.
 */
package talvatra;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

public final class StatusCellRenderer extends IconNameRenderer {
    /**
     * Shared icon returned for every entry; its width also bounds the area where tooltips appear
     * in getToolTipText.
     */
    private final CompositeIcon iconStack;
    private final IconLayer statusLayer;
    private final IconLayer switchedLayer;
    private final IconLayer externalLayer;
    private final IconLayer treeConflictLayer;
    private final BrowserSettings browserSettings;
    /**
     * When false, locks and the needs-lock property do not affect the chosen icon; the tooltip
     * still reports locks.
     */
    private final boolean showLocks;

    public StatusCellRenderer(BrowserSettings browserSettings, boolean showLocks) {
        super(new NodeNameRenderer());
        this.showLocks = showLocks;
        Icon referenceIcon = StatusIcon.forStatus(NodeStatus3.unchanged).getNormalIcon();
        // Sized from the unchanged status icon plus 3 pixels of width; the badge layers sit at
        // fixed offsets inside it.
        this.iconStack = new CompositeIcon(referenceIcon.getIconWidth() + 3, referenceIcon.getIconHeight());
        this.statusLayer = this.iconStack.addLayer();
        this.switchedLayer = this.iconStack.addLayer();
        this.externalLayer = this.iconStack.addLayer();
        this.treeConflictLayer = this.iconStack.addLayer();
        this.browserSettings = browserSettings;
        // Each badge layer gets its icon and offset once, here; getStatusIcon only toggles
        // visibility.
        this.switchedLayer.setOffset(1, 6);
        this.switchedLayer.setIcon(Icons.getBadgeSwitchedIcon());
        this.externalLayer.setOffset(3, 5);
        this.externalLayer.setIcon(Icons.getBadgeExternalIcon());
        this.treeConflictLayer.setOffset(8, 0);
        this.treeConflictLayer.setIcon(Icons.getBadgeTreeConflictIcon());
    }

    /**
     * Returns null for an entry without a working status; otherwise it refills and returns the
     * shared icon stack.
     */
    protected Icon getStatusIcon(ConflictEntry entry) {
        NodeStatus3 status = entry.getWorkingStatus();
        if (status == null) {
            return null;
        } else {
            StatusIcon statusIcon;
            // A modified entry picks its icon by what changed. An unchanged property status gives
            // MODIFIED_CONTENT; otherwise an unchanged repository status gives MODIFIED_PROPS, and
            // anything else gives MODIFIED_BOTH.
            if (status == NodeStatus3.modified) {
                PropertyStatus propertyStatus = entry.getPropertyStatus();
                if (propertyStatus == PropertyStatus.unchanged) {
                    statusIcon = StatusIcon.MODIFIED_CONTENT;
                } else if (entry.getRepositoryStatus() == NodeStatus3.unchanged) {
                    statusIcon = StatusIcon.MODIFIED_PROPS;
                } else {
                    statusIcon = StatusIcon.MODIFIED_BOTH;
                }
            } else {
                statusIcon = StatusIcon.forStatus(status);
            }

            // The lock state chooses the icon variant. An own lock gives the added icon, any lock
            // state other than notLocked gives the deleted icon, a needs-lock property gives the
            // modified icon, and otherwise the normal icon is used. With showLocks off, the lock
            // is taken as notLocked and the needs-lock check is skipped, so the normal icon is
            // always used.
            LockState lock = this.showLocks ? entry.getLock() : LockState.notLocked;
            Icon icon;
            if (lock == LockState.ownLock) {
                icon = statusIcon.getAddedIcon();
            } else if (lock != LockState.notLocked) {
                icon = statusIcon.getDeletedIcon();
            } else if (this.showLocks && NeedsLockProperty.isNeedsLock(entry.getProperties())) {
                icon = statusIcon.getModifiedIcon();
            } else {
                icon = statusIcon.getNormalIcon();
            }

            this.statusLayer.setIcon(icon);
            // All three badges are set for every entry, so none stays visible from the previous
            // one. The switched badge follows hasTextConflict and the external badge follows
            // hasPropConflict, the same pairing the tooltip uses.
            boolean switched = entry.hasTextConflict();
            boolean external = entry.hasPropConflict();
            this.switchedLayer.setVisible(switched);
            this.externalLayer.setVisible(external);
            this.treeConflictLayer.setVisible(entry.hasTreeConflict());
            return this.iconStack;
        }
    }

    /**
     * Returns null when tooltips are switched off in the browser settings or the entry has no
     * working status.
     */
    protected String getStatusTooltip(ConflictEntry entry) {
        if (!this.browserSettings.isShowFileDirectoryToolTips()) {
            return null;
        } else {
            NodeStatus3 status = entry.getWorkingStatus();
            if (status == null) {
                return null;
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append("<p><b>");
                builder.append(StateDescriptions.getLabel(status));
                LockState lock = entry.getLock();
                // Only a lock held elsewhere counts: null, notLocked, ownLock and broken are
                // excluded. A stolen lock is reported without an owner; for other locks the owner
                // from getDisplay is quoted, e.g. ", Locked in Repository by 'u'".
                boolean lockedByOther = lock != null && lock != LockState.notLocked && lock != LockState.ownLock && lock != LockState.broken;
                if (lockedByOther) {
                    builder.append(", Locked in Repository");
                    if (lock != LockState.stolen) {
                        builder.append(" by '");
                        builder.append(lock.getDisplay());
                        builder.append("'");
                    }
                }

                if (entry.hasTextConflict()) {
                    builder.append(", Switched");
                }

                if (entry.hasPropConflict()) {
                    builder.append(", External");
                }

                // The remote status is appended only when it is present and not unchanged; the
                // same check adds it again to the details paragraph below.
                RemoteStatus remoteStatus = entry.getRemoteStatus();
                if (remoteStatus != null && remoteStatus != RemoteStatus.unchanged) {
                    builder.append(", ");
                    builder.append(remoteStatus.getName());
                }

                builder.append("</b></p>");
                // The tree-conflict description is wrapped at 100 characters, and its line breaks
                // become <br> tags.
                if (entry.getTreeConflict() != null) {
                    builder.append("<br>");
                    builder.append("<p><b>Tree conflict</b></p><p>");
                    String conflictDescription = entry.getTreeConflict().getDescription();
                    builder.append(TextWrapper.wrap(conflictDescription, 100).replaceAll("\\n", "<br>"));
                    builder.append("</p>");
                }

                builder.append("<br>");
                builder.append("<p>");
                StringBuilder details = new StringBuilder();
                details.append("State Details: ");
                // Modified entries use the same three-way split as the icon; other states take
                // their text from StateDescriptions.
                if (status == NodeStatus3.modified) {
                    NodeStatus3 repositoryStatus = entry.getRepositoryStatus();
                    PropertyStatus propertyStatus = entry.getPropertyStatus();
                    if (entry.getPropertyStatus() == PropertyStatus.unchanged) {
                        details.append("File is modified in its content (compared to its revision in the repository resp. to its pristine copy).");
                    } else if (entry.getRepositoryStatus() == NodeStatus3.unchanged) {
                        details.append("File is modified in its properties (compared to its revision in the repository resp. to its pristine copy).");
                    } else {
                        details.append("File is modified in its content and its properties (compared to its revision in the repository resp. to its pristine copy).");
                    }
                } else {
                    String description = StateDescriptions.getDescription(status);
                    details.append(description);
                }

                if (lockedByOther) {
                    details.append(" The file is locked by some other user in the repository.");
                }

                if (remoteStatus != null && remoteStatus != RemoteStatus.unchanged) {
                    details.append(" Remote State: ");
                    details.append(remoteStatus.getName());
                    details.append(".");
                }

                String detailsText = details.toString();
                // The details text is wrapped at 60 characters before its line breaks become <br>,
                // and the whole body is then wrapped by UiUtils.wrapInHtml.
                builder.append(TextWrapper.wrap(detailsText, 60).replace("\n", "<br>"));
                builder.append("</p>");
                return UiUtils.wrapInHtml(builder.toString());
            }
        }
    }

    /**
     * The mouse x is compared against the icon stack's full width, which includes the 3 pixels
     * added in the constructor.
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        // tooltips are only shown over the status icon area
        return event.getX() > this.iconStack.getIconWidth() ? null : super.getToolTipText(event);
    }
}
