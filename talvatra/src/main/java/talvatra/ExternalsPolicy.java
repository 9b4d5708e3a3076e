/*
 * Three fixed levels deciding which directory statuses are shown; isVisible compares by identity,
 * which holds because the constructor is private.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.SVNStatusType;

public class ExternalsPolicy {

    public static final ExternalsPolicy LEVEL_NONE = new ExternalsPolicy(0);
    public static final ExternalsPolicy LEVEL_UNVERSIONED = new ExternalsPolicy(1);
    public static final ExternalsPolicy LEVEL_ALL = new ExternalsPolicy(2);

    private final int level;

    /**
     * A null dirStatus is visible at any level; external shows at UNVERSIONED or ALL, unversioned
     * only at UNVERSIONED, ignored never, and any other status fails checkState.
     */
    public static boolean isVisible(ExternalsPolicy selection, NodeStatus2 status) {
        SVNStatusType dirStatus = status.getDirStatus();
        if (dirStatus == null) {
            return true;

        } else if (dirStatus == SVNStatusType.STATUS_EXTERNAL) {
            return selection == LEVEL_UNVERSIONED || selection == LEVEL_ALL;

        } else if (dirStatus == SVNStatusType.STATUS_UNVERSIONED) {
            return selection == LEVEL_UNVERSIONED;

        } else {
            Preconditions.checkState(dirStatus == SVNStatusType.STATUS_IGNORED);
            return false;
        }
    }

    private ExternalsPolicy(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // Prints the level number, 0 to 2.
        return String.valueOf(this.level);
    }
}
