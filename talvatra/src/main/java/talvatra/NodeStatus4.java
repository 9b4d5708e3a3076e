/*
 * Defines a fixed set of directory status values, each holding four icons taken from one column of
 * a 16 by 16 icon strip: plain, alternative, overlay and overlay alternative in rows 0 to 3. Every
 * status built with a kind registers itself in a static map, and fromChange looks statuses up
 * there by kind. Static fields and blocks run in textual order, so the icon strip and the map must
 * stay declared above every status, and anything that looks a status up must come after the status
 * is created.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public final class NodeStatus4 {
    private static final IconSource iconSet = new IconSource(Icons.getDirectoriesIcon(), 16, 16, 0);
    /**
     * Filled only by the constructor; declaring it after a constant would leave it null when that
     * constant registers itself.
     */
    private static final Map statusByChange = new HashMap();

    public static final NodeStatus4 NORMAL = new NodeStatus4("normal", StatusIconIndex.NORMAL, NodeKind2.NORMAL);

    static {
        new NodeStatus4("ignored", StatusIconIndex.IGNORED, NodeKind2.IGNORED);
        new NodeStatus4("nested-root", StatusIconIndex.IGNORED, NodeKind2.NESTED_ROOT);
    }

    public static final NodeStatus4 CONFLICT = new NodeStatus4("conflict", StatusIconIndex.CONFLICT, NodeKind2.CONFLICT);
    public static final NodeStatus4 MISSING = new NodeStatus4("missing", StatusIconIndex.MISSING, NodeKind2.MISSING);
    public static final NodeStatus4 UNVERSIONED = new NodeStatus4("unversioned", StatusIconIndex.UNVERSIONED, NodeKind2.UNVERSIONED);
    public static final NodeStatus4 MODIFIED = new NodeStatus4("modified", StatusIconIndex.MODIFIED, NodeKind2.MODIFIED);
    public static final NodeStatus4 ADDED = new NodeStatus4("added", StatusIconIndex.ADDED, NodeKind2.ADDED);

    static {
        new NodeStatus4("added-missing", StatusIconIndex.ADDED_MISSING, NodeKind2.ADDED_MISSING);
    }

    public static final NodeStatus4 REMOVED = new NodeStatus4("removed", StatusIconIndex.REMOVED, NodeKind2.REMOVED);
    public static final NodeStatus4 REPLACED = new NodeStatus4("replaced", StatusIconIndex.REPLACED, NodeKind2.REPLACED);
    public static final NodeStatus4 REMOVED_SCHEDULED = new NodeStatus4("removed", StatusIconIndex.REMOVED_SCHEDULED, NodeKind2.REMOVED_SCHEDULED);

    static {
        new NodeStatus4("historyScheduled", StatusIconIndex.HISTORY_SCHEDULED, NodeKind2.HISTORY_SCHEDULED);
    }

    /**
     * A copy: added with history, as the action icons name it.
     */
    public static final NodeStatus4 COPIED = fromChange(NodeKind2.HISTORY_SCHEDULED);

    public static final NodeStatus4 OBSTRUCTED = new NodeStatus4("obstructed", StatusIconIndex.OBSTRUCTED, NodeKind2.OBSTRUCTED);
    public static final NodeStatus4 PHANTOM = new NodeStatus4("phantom", StatusIconIndex.PHANTOM, NodeKind2.PHANTOM);

    static {
        new NodeStatus4("incomplete", StatusIconIndex.INCOMPLETE, NodeKind2.INCOMPLETE);
        // INCOMPLETE and NAME_CONFLICT each get their own instance, sharing one label and icon
        // column.
        new NodeStatus4("incomplete", StatusIconIndex.INCOMPLETE, NodeKind2.NAME_CONFLICT);
    }

    public static final NodeStatus4 REMOTE = new NodeStatus4("remote", StatusIconIndex.REMOTE, NodeKind2.REMOTE);
    /**
     * Built with no kind, so it is never in the map and fromChange never returns it.
     */
    public static final NodeStatus4 UNSCANNED = new NodeStatus4("unscanned", StatusIconIndex.UNSCANNED, null);

    /**
     * Returns null for null or for any kind that no status registered.
     */
    public static NodeStatus4 fromChange(NodeKind2 change) {
        return (NodeStatus4) statusByChange.get(change);
    }

    private final Icon icon;
    private final Icon iconAlt;
    private final Icon iconOverlay;
    private final Icon iconOverlayAlt;
    private final String label;

    private NodeStatus4(String label, int iconIndex, NodeKind2 change) {
        icon = iconSet.getIcon(0, iconIndex);
        iconAlt = iconSet.getIcon(1, iconIndex);
        iconOverlay = iconSet.getIcon(2, iconIndex);
        iconOverlayAlt = iconSet.getIcon(3, iconIndex);
        this.label = label;

        if (change != null) {
            // Each kind maps to one status; a second registration for the same kind fails this
            // check before the map is changed.
            Preconditions.check(statusByChange.get(change) == null);

            statusByChange.put(change, this);
        }
    }

    @Override
    public String toString() {
        return label;
    }

    public Icon getIcon(boolean useAlternative) {
        return getIcon(useAlternative, false);
    }

    /**
     * The overlay flag picks rows 2 and 3 instead of 0 and 1, and the alternative flag picks the
     * second of each pair.
     */
    public Icon getIcon(boolean useAlternative, boolean useOverlay) {
        if (useOverlay) {
            return useAlternative ? iconOverlayAlt : iconOverlay;
        }
        else {
            return useAlternative ? iconAlt : icon;
        }
    }
}
