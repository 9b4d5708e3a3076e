/*
 * Assigns consecutive int indexes to the icon kinds, in declaration order, starting at 0.
 * StatusIcon passes them to IconSource.getIcon to choose an icon.
 */
package talvatra;

public final class IconKind {
    /**
     * Counter that the static block advances once for each constant.
     */
    private static int nextValue = 0;
    public static final int NORMAL;
    public static final int MODIFIED;
    public static final int MODIFIED_PROPS;
    public static final int MODIFIED_BOTH;
    public static final int UNVERSIONED;
    public static final int MISSING;
    public static final int ADDED;
    public static final int REMOVED;
    public static final int REPLACED;
    public static final int COPIED;
    public static final int HISTORY_SCHEDULED;
    public static final int CONFLICT;
    public static final int IGNORED;
    public static final int OBSTRUCTED;
    public static final int INACCESSIBLE;
    public static final int PHANTOM;
    public static final int INCOMPLETE;
    public static final int NAME_CONFLICT;
    public static final int REPOSITORY_ONLY;
    public static final int CASE_CHANGED;
    public static final int MERGED;
    public static final int COUNT;

    static {
        // Each ++nextValue - 1 yields the counter's value before the increment, so NORMAL is 0,
        // MODIFIED is 1 and so on. Reordering these lines changes which icon each kind selects.
        NORMAL = ++nextValue - 1;
        MODIFIED = ++nextValue - 1;
        MODIFIED_PROPS = ++nextValue - 1;
        MODIFIED_BOTH = ++nextValue - 1;
        UNVERSIONED = ++nextValue - 1;
        MISSING = ++nextValue - 1;
        ADDED = ++nextValue - 1;
        REMOVED = ++nextValue - 1;
        REPLACED = ++nextValue - 1;
        COPIED = ++nextValue - 1;
        HISTORY_SCHEDULED = ++nextValue - 1;
        CONFLICT = ++nextValue - 1;
        IGNORED = ++nextValue - 1;
        OBSTRUCTED = ++nextValue - 1;
        INACCESSIBLE = ++nextValue - 1;
        PHANTOM = ++nextValue - 1;
        INCOMPLETE = ++nextValue - 1;
        NAME_CONFLICT = ++nextValue - 1;
        REPOSITORY_ONLY = ++nextValue - 1;
        CASE_CHANGED = ++nextValue - 1;
        MERGED = ++nextValue - 1;
        // Read after the last increment, so it equals the number of kinds: MERGED is 20 and COUNT
        // is 21.
        COUNT = nextValue;
    }
}
