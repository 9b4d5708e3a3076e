/*
 * Maps each NodeStatus3 to a set of four icons taken from one icon image. The normal, modified,
 * added and deleted variants share the IconKind index and differ in the first argument to
 * IconSource.getIcon, 0 to 3. Instances register themselves in byStatus from the constructor, so
 * forStatus works once the static block has run. It returns null for any status that has no
 * registered icon set. Three instances carry no status and are reached only through their
 * constants.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public final class StatusIcon {
    private static final IconSource iconSource = new IconSource(Icons.getFilesIcon(), 12, 12, 0);
    /**
     * Declared above the static block so the map exists before the constructors there register
     * into it.
     */
    private static final Map byStatus = new HashMap();
    public static final StatusIcon CONFLICT;
    public static final StatusIcon MISSING;
    public static final StatusIcon UNVERSIONED;
    public static final StatusIcon MODIFIED;
    public static final StatusIcon MODIFIED_CONTENT;
    public static final StatusIcon MODIFIED_BOTH;
    public static final StatusIcon MODIFIED_PROPS;
    public static final StatusIcon REMOVED;
    public static final StatusIcon ADDED;
    public static final StatusIcon REPLACED;
    public static final StatusIcon UNCHANGED;
    public static final StatusIcon COPIED;
    public static final StatusIcon OBSTRUCTED;
    public static final StatusIcon INACCESSIBLE;
    public static final StatusIcon PHANTOM;
    public static final StatusIcon CASE_CHANGED;
    private final Icon normalIcon;
    private final Icon modifiedIcon;
    private final Icon addedIcon;
    private final Icon deletedIcon;

    public static StatusIcon forStatus(NodeStatus3 status) {
        return (StatusIcon) byStatus.get(status);
    }

    private StatusIcon(int iconIndex, NodeStatus3 status) {
        this.normalIcon = iconSource.getIcon(0, iconIndex);
        this.modifiedIcon = iconSource.getIcon(1, iconIndex);
        this.addedIcon = iconSource.getIcon(2, iconIndex);
        this.deletedIcon = iconSource.getIcon(3, iconIndex);
        // instances created without a status are not registered for lookup
        if (status != null) {
            // Registering the same status twice fails checkArgument, which aborts class
            // initialisation.
            Preconditions.checkArgument(byStatus.get(status) == null);
            byStatus.put(status, this);
        }

    }

    public Icon getNormalIcon() {
        return this.normalIcon;
    }

    public Icon getModifiedIcon() {
        return this.modifiedIcon;
    }

    public Icon getAddedIcon() {
        return this.addedIcon;
    }

    public Icon getDeletedIcon() {
        return this.deletedIcon;
    }

    static {
        CONFLICT = new StatusIcon(IconKind.CONFLICT, NodeStatus3.conflict);
        // Icon sets created without a kept reference are reachable only through forStatus.
        new StatusIcon(IconKind.MERGED, NodeStatus3.merged);
        MISSING = new StatusIcon(IconKind.MISSING, NodeStatus3.missing);
        UNVERSIONED = new StatusIcon(IconKind.UNVERSIONED, NodeStatus3.unversioned);
        MODIFIED = new StatusIcon(IconKind.MODIFIED, NodeStatus3.modified);
        // Shares MODIFIED's icon index but is not registered, because its status is null.
        // StatusCellRenderer picks this constant, MODIFIED_PROPS or MODIFIED_BOTH directly for
        // modified entries.
        MODIFIED_CONTENT = new StatusIcon(IconKind.MODIFIED, (NodeStatus3) null);
        MODIFIED_BOTH = new StatusIcon(IconKind.MODIFIED_BOTH, (NodeStatus3) null);
        MODIFIED_PROPS = new StatusIcon(IconKind.MODIFIED_PROPS, (NodeStatus3) null);
        REMOVED = new StatusIcon(IconKind.REMOVED, NodeStatus3.removed);
        ADDED = new StatusIcon(IconKind.ADDED, NodeStatus3.added);
        REPLACED = new StatusIcon(IconKind.REPLACED, NodeStatus3.replaced);
        UNCHANGED = new StatusIcon(IconKind.NORMAL, NodeStatus3.unchanged);
        new StatusIcon(IconKind.IGNORED, NodeStatus3.ignored);
        COPIED = new StatusIcon(IconKind.COPIED, NodeStatus3.copied);
        new StatusIcon(IconKind.HISTORY_SCHEDULED, NodeStatus3.historyScheduled);
        OBSTRUCTED = new StatusIcon(IconKind.OBSTRUCTED, NodeStatus3.obstructed);
        INACCESSIBLE = new StatusIcon(IconKind.INACCESSIBLE, NodeStatus3.inaccessible);
        PHANTOM = new StatusIcon(IconKind.PHANTOM, NodeStatus3.phantom);
        new StatusIcon(IconKind.INCOMPLETE, NodeStatus3.incomplete);
        new StatusIcon(IconKind.NAME_CONFLICT, NodeStatus3.nameConflict);
        new StatusIcon(IconKind.REPOSITORY_ONLY, NodeStatus3.repositoryOnly);
        CASE_CHANGED = new StatusIcon(IconKind.CASE_CHANGED, NodeStatus3.caseChanged);
    }

    // The names the action icons use for the same states.
    public static final StatusIcon DELETED = REMOVED;
    /**
     * Like DELETED above, this alias has to stay below the static block, which assigns the
     * constant it copies.
     */
    public static final StatusIcon NORMAL = UNCHANGED;
    // The names the compare change tree uses: content and properties, or properties only, changed.
    public static final StatusIcon MODIFIED_MARKED = MODIFIED_BOTH;
    public static final StatusIcon UNCHANGED_MARKED = MODIFIED_PROPS;
}
