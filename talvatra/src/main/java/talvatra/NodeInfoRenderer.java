/*
 * Renders a working-copy directory node as an icon, a label with an optional revision suffix, and
 * an HTML tooltip. The icon is one shared composite of a base status icon with locked, switched,
 * tree-conflict and remote badge layers; computeIcon rewrites the layers' icons and visibility on
 * every call and returns that same object, so each call changes the icon handed out by earlier
 * calls. The remote badge is a cell of a 3 by 3 grid chosen by the node's display status and its
 * child status. The display status comes from the directory model: working status when the model
 * is filtered, repository status otherwise, and NONE without a model.
 */
package talvatra;

import java.awt.Color;
import java.text.DateFormat;

import javax.swing.Icon;

public final class NodeInfoRenderer implements NodeRenderer3<NodeInfo> {
    private static final IconSource iconSet = new IconSource(Icons.getDirectoryChangesIcon(), 16, 9, 0);
    /**
     * Rows are picked by the display status and columns by the child status, each through
     * statusIndex.
     */
    private static final Icon[][] gridIcons = new Icon[][]{
            {iconSet.getIcon(0, 0), iconSet.getIcon(0, 1), iconSet.getIcon(0, 2)},
            {iconSet.getIcon(1, 0), iconSet.getIcon(1, 1), iconSet.getIcon(1, 2)},
            {iconSet.getIcon(2, 0), iconSet.getIcon(2, 1), iconSet.getIcon(2, 2)}
    };

    /**
     * This is the cell computeIcon picks when the display status maps to 0 and the child status is
     * DIRECT.
     */
    public static Icon getEmptyIcon() {
        return gridIcons[0][2];
    }

    private final DateFormat dateFormat;
    private final RelativeDirectoryModel context;
    private final CompositeIcon iconBuilder;
    private final IconLayer baseLayer;
    private final IconLayer lockedLayer;
    private final IconLayer switchedLayer;
    private final IconLayer conflictLayer;
    private final IconLayer remoteLayer;

    public NodeInfoRenderer(DateFormat dateFormat, RelativeDirectoryModel context) {
        this.dateFormat = dateFormat;
        this.context = context;

        // layered icon reused by the icon methods
        Icon modifiedIcon = NodeStatus4.fromChange(NodeKind2.NORMAL).getIcon(false);
        // The composite is six pixels wider than the normal-state directory icon; each layer is
        // added once here, and later code only changes its icon and visibility.
        iconBuilder = new CompositeIcon(modifiedIcon.getIconWidth() + 6, modifiedIcon.getIconHeight());

        baseLayer = iconBuilder.addLayer();

        lockedLayer = iconBuilder.addLayer();
        lockedLayer.setOffset(1, 4);
        lockedLayer.setIcon(Icons.getBadgeWcLockedIcon());

        switchedLayer = iconBuilder.addLayer();
        switchedLayer.setOffset(1, 10);
        switchedLayer.setIcon(Icons.getBadgeSwitchedIcon());

        conflictLayer = iconBuilder.addLayer();
        conflictLayer.setOffset(12, 0);
        conflictLayer.setIcon(Icons.getBadgeTreeConflictIcon());

        remoteLayer = iconBuilder.addLayer();
        // The remote layer gets no icon here; computeIcon sets it per entry.
        remoteLayer.setOffset(15, 0);
    }

    /**
     * Turns on all four badge layers of the shared composite; the base and remote icons stay as
     * the last computeIcon call left them.
     */
    public Icon getIcon() {
        // make all badge layers visible
        lockedLayer.setVisible(true);
        switchedLayer.setVisible(true);
        conflictLayer.setVisible(true);
        remoteLayer.setVisible(true);

        return iconBuilder;
    }

    public Icon getIcon(NodeInfo entry, boolean useAltIcon, boolean showChildStatus) {
        return computeIcon(entry, showChildStatus, true);
    }

    public void applyText(NodeInfo entry, Color color, final StyledTextBuilder s) {
        s.append(getDisplayText(entry));
        s.setColor(color);
        s.append(getRevisionText(entry));
    }

    public String getText(StringBuilder builder, NodeInfo entry) {
        return buildTooltip(builder, entry);
    }

    /**
     * Returns null when the entry has no kind. Scanned entries get a bold summary line, an
     * optional tree-conflict line, an optional modified-children line, detail rows, a separator
     * and a state-details footnote; unscanned entries get three fixed lines and the path.
     */
    public String buildTooltip(StringBuilder builder, NodeInfo entry) {
        NodeKind2 kind = entry.getKind();
        if (kind == null) {
            return null;
        }

        HtmlTableBuilder req = new HtmlTableBuilder(builder, dateFormat);
        req.begin();

        if (entry.isScanned()) {
            req.beginLine(false);

            req.appendText("<b>");
            req.appendText(StatusDescriptions.getLabel(kind));
            // An entry without a parent is labelled Root, which takes precedence over External.
            if (entry.getParent() == null) {
                req.appendText(", Root");
            }
            else if (entry.isExternal()) {
                req.appendText(", External");
            }
            if (entry.isSwitched()) {
                req.appendText(", Switched");
            }
            if (entry.isLocked()) {
                req.appendText(", Working Copy locked");
            }
            // Obstructed is checked first, so an obstructed entry is never also labelled remotely
            // changed.
            if (entry.getRemoteStatus() == RemoteStatus.obstructed) {
                req.appendText(", Remotely Obstructed");
            }
            else if (RemoteStatus.isChanged(entry.getRemoteStatus())) {
                req.appendText(", Remotely Changed");
            }
            req.appendText("</b>");
            req.endLine();

            if (entry.getTreeConflict() != null) {
                req.beginLine(false);
                req.appendText("Tree conflict: " + entry.getTreeConflict().getDescription());
                req.endLine();
            }

            InheritanceState displayStatus = getDisplayStatus(entry);
            InheritanceState childStatus = entry.getChildStatus();

            // Example: display status INHERITED with child status NONE gives "Local modified
            // children."; both not NONE gives "Local and Remote modified children."; only the
            // child status set gives "Remote modified children.".
            if (displayStatus != InheritanceState.NONE || childStatus != InheritanceState.NONE) {
                req.beginLine(false);

                if (displayStatus != InheritanceState.NONE) {
                    if (childStatus != InheritanceState.NONE) {
                        req.appendText("<b>Local</b> and <b>Remote</b>");
                    }
                    else {
                        req.appendText("<b>Local</b>");
                    }
                }
                else {
                    req.appendText("<b>Remote</b>");
                }

                req.appendText(" modified children.");
                req.endLine();
            }

            req.addRow("Relative Path", entry.getLocation().getPathString());
            req.addRow("URL", entry.getUrlInfo() != null ? entry.getUrlInfo().getUrlString() : null);
            req.addValue(ColumnLabels.getRevisionLabel(), entry.getRevision());
            req.addRow(ColumnLabels.getCopyFromLabel(), entry.getCopyFrom() != null
                    ? entry.getCopyFrom() + " (" + entry.getCopyFromRevision() + ")"
                    : null);
            req.addValue(ColumnLabels.getLastRevLabel(), entry.getLastRevision());
            req.addValue(ColumnLabels.getLastChangedLabel(), entry.getLastChangedDate());
            req.addValue(ColumnLabels.getPropsUpdatedLabel(), entry.getPropsUpdatedDate());
            req.addRow(ColumnLabels.getLastAuthorLabel(), entry.getLastAuthor());
            req.addRow("Depth", entry.getDepth() != null ? entry.getDepth().getName() : null);

            // Add relation to change set
            String modelId = entry.getChangeSetName();
            // The change set row is added only when the entry names a change set.
            if (modelId != null) {
                req.addRow("Contained in Change Set", modelId);
            }

            req.addSeparator();

            StringBuilder status = new StringBuilder();
            status.append("State Details: ");
            status.append(StatusDescriptions.getDescription(kind));
            if (entry.isSwitched()) {
                status.append(" The directory has been switched (relative to its parent).");
            }
            if (entry.isLocked()) {
                status.append(" The directory is locked, please perform a Cleanup.");
            }

            req.addFootnote(status.toString());
        }
        else {
            req.addLine("<b>Unscanned</b>");
            req.addLine("The directory has not been scanned yet.");
            req.addLine("Expand the directory to scan it.");

            req.addRow("Full Path", entry.getLocation().getPathString());
        }

        req.end();

        return req.getText();
    }

    /**
     * A root entry, one without a parent, shows its absolute file path; any other entry shows its
     * name.
     */
    public String getDisplayText(NodeInfo entry) {
        String name;
        if (entry.getParent() == null) {
            name = entry.getLocation().toFile().getAbsolutePath();
        }
        else {
            name = entry.getName();
        }

        return name;
    }

    /**
     * Null kind, ignored and nested roots get no suffix. Example: an external at revision 120 with
     * external revision 120 gives " (120, fixed)", and at 118 gives " (118, updates to 120)"; an
     * external revision of -1 or null falls through to the normal branch. There, revision 42 under
     * a parent at 40 gives " (42)", with a non-default depth written before it as "short; ".
     */
    public String getRevisionText(NodeInfo e) {
        String revisionText = null;

        NodeKind2 change = e.getKind();
        if (change == null || change == NodeKind2.IGNORED || change == NodeKind2.NESTED_ROOT) {
            return null;
        }

        Long revision = e.getRevision();
        Long externalRevision = e.getExternalRevision();
        if (e.isExternal() && externalRevision != null && externalRevision.longValue() != -1) {
            StringBuilder revisionBuf = new StringBuilder();
            revisionBuf.append(" (");

            appendDepth(e, revisionBuf);
            revisionBuf.append(revision);
            if (CompareUtils.equalsNullSafe(e.getExternalRevision(), revision)) {
                revisionBuf.append(", fixed)");
            }
            else {
                revisionBuf.append(", updates to ");
                revisionBuf.append(externalRevision.longValue());
                revisionBuf.append(")");
            }
            revisionText = revisionBuf.toString();
        }
        else {
            NodeInfo parent = e.getParent();
            // A root entry always shows its revision when it has one; a child shows it only when
            // it differs from its parent's.
            if (revision != null && (parent == null || !CompareUtils.equalsNullSafe(revision, parent.getRevision()))) {
                StringBuilder revisionBuf = new StringBuilder();
                revisionBuf.append(" (");
                appendDepth(e, revisionBuf);
                revisionBuf.append(revision);
                revisionBuf.append(")");

                revisionText = revisionBuf.toString();
            }
            else {
                SvnDepth2 depth = e.getDepth();
                // Otherwise only a depth other than the working copy's usual fully recursive one
                // is shown, as " (" plus its short name plus ")".
                if (depth != null && depth != SvnDepth2.DEFAULT && depth != SvnDepth2.INFINITY) {
                    revisionText = " (" + depth.getShortName() + ")";
                }
            }
        }

        return revisionText;
    }

    /**
     * Pending entries show the unscanned status icon only when child status display is requested,
     * while their badges still come from the entry.
     */
    public Icon computeIcon(NodeInfo entry, boolean useAltIcon, boolean showChildStatus) {
        NodeStatus4 status;

        // Cleared first so no grid icon from a previously rendered entry carries over.
        remoteLayer.setIcon(null);

        if (entry.isScanned()) {
            if (showChildStatus && entry.isPendingScan()) {
                status = NodeStatus4.UNSCANNED;
            }
            else {
                status = NodeStatus4.fromChange(entry.getKind());
            }

            // Roots, externals and nested roots use the overlay variant of the status icon.
            boolean showAltRemote = entry.getParent() == null
                    || entry.isExternal()
                    || entry.getKind() == NodeKind2.NESTED_ROOT;
            baseLayer.setIcon(status.getIcon(useAltIcon, showAltRemote));
            switchedLayer.setVisible(entry.isSwitched());
            lockedLayer.setVisible(entry.isLocked());
            conflictLayer.setVisible(entry.getTreeConflict() != null);

            InheritanceState displayStatus = getDisplayStatus(entry);
            // Example: display status DIRECT and child status INHERITED select gridIcons[2][1].
            Icon icon = gridIcons[statusIndex(displayStatus)][statusIndex(entry.getChildStatus())];
            remoteLayer.setIcon(icon);
            remoteLayer.setVisible(true);
        }
        else {
            // Unscanned entries get only the plain status icon, with every badge hidden.
            status = NodeStatus4.UNSCANNED;

            baseLayer.setIcon(status.getIcon(useAltIcon));
            switchedLayer.setVisible(false);
            lockedLayer.setVisible(false);
            conflictLayer.setVisible(false);
            remoteLayer.setVisible(false);
        }

        return iconBuilder;
    }

    /**
     * Writes the short depth name and "; " only for a depth that is neither DEFAULT nor INFINITY,
     * so the revision that follows reads like "short; 42".
     */
    private void appendDepth(NodeInfo e, StringBuilder revision) {
        SvnDepth2 depth = e.getDepth();
        if (depth != null && depth != SvnDepth2.DEFAULT && depth != SvnDepth2.INFINITY) {
            revision.append(depth.getShortName());
            revision.append("; ");
        }
    }

    private InheritanceState getDisplayStatus(NodeInfo e) {
        if (context == null) {
            // no model available
            return InheritanceState.NONE;
        }

        return context.isFiltered() ? e.getWorkingStatus() : e.getRepositoryStatus();
    }

    /**
     * DIRECT maps to 2 and INHERITED to 1; any other value, null included, maps to 0.
     */
    private static int statusIndex(InheritanceState status) {
        if (status == InheritanceState.DIRECT) {
            return 2;
        }
        else if (status == InheritanceState.INHERITED) {
            return 1;
        }
        else {
            return 0;
        }
    }
}
