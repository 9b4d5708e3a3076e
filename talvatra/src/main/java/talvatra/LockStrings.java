/*
 * Static source of the fixed English texts for the lock, unlock, needs-lock and lock-info user
 * interface: labels, titles, descriptions and hints. The action names run the plain name through
 * Messages2.withMnemonic. The comment column title reuses the comment label, so changing that one
 * text changes both places.
 */
package talvatra;

import org.jetbrains.annotations.Nls;

public final class LockStrings {
    public static String getRefreshLabel() {
        return "Refresh";
    }

    public static String getRefreshDescription() {
        return "Refresh the lock information from repository.";
    }

    public static String getShowInfoLabel() {
        return "Show Info";
    }

    public static String getShowInfoDescription() {
        return "Show detailed information on selected file's lock.";
    }

    @Nls
    public static String getStateLabel() {
        return "State";
    }

    @Nls
    public static String getTokenIdLabel() {
        return "Token ID";
    }

    @Nls
    public static String getOwnerLabel() {
        return "Owner";
    }

    @Nls
    public static String getCreatedAtLabel() {
        return "Created At";
    }

    @Nls
    public static String getExpiresAtLabel() {
        return "Expires At";
    }

    @Nls
    public static String getCommentLabel() {
        return "Comment";
    }

    /**
     * The file text is appended unchanged; LockInfoPanel passes the target's display path, giving
     * "Lock on " followed by that path.
     */
    @Nls
    public static String getLockOnTitle(String file) {
        return "Lock on " + file;
    }

    public static String getLockFilesTitle() {
        return "Lock Files";
    }

    @Nls
    public static String getStealLocksHint() {
        return "Steal locks if necessary (might confuse locks of other users!)";
    }

    @Nls
    public static String getUpdateToHeadHint() {
        return "Update to HEAD before (only the HEAD revision can be locked)";
    }

    public static String getCommentColumnTitle() {
        return getCommentLabel();
    }

    /**
     * Built from getLockName, so the plain name and the mnemonic form always change together.
     */
    public static String getLockActionName() {
        return Messages2.withMnemonic(getLockName());
    }

    public static String getLockName() {
        return "Lock";
    }

    public static String getLockDescription() {
        return "Lock files in repository.";
    }

    /**
     * Built from getUnlockName, so the plain name and the mnemonic form stay in step.
     */
    public static String getUnlockActionName() {
        return Messages2.withMnemonic(getUnlockName());
    }

    public static String getUnlockName() {
        return "Unlock";
    }

    public static String getUnlockDescription() {
        return "Unlock files in repository.";
    }

    @Nls
    public static String getUnlockFilesTitle() {
        return "Unlock Files";
    }

    @Nls
    public static String getBreakLocksHint() {
        return "Break locks (might confuse locks of other users!)";
    }

    /**
     * Built from getNeedsLockChangeName, which NeedsLockPanel also uses as its dialog title and
     * NeedsLockAction as its job title.
     */
    public static String getNeedsLockActionName() {
        return Messages2.withMnemonic(getNeedsLockChangeName());
    }

    public static String getNeedsLockDescription() {
        return "Set/reset requirement for locking before changing a file.";
    }

    public static String getNeedsLockChangeName() {
        return "Change 'Needs Lock'";
    }

    @Nls
    public static String getNoLockingRequiredLabel() {
        return "No locking required";
    }

    @Nls
    public static String getLockingRequiredLabel() {
        return "Locking required (read-only update)";
    }

    /**
     * Also the label of LockInfoPanel's needs-lock field, whose value is Yes or No.
     */
    public static String getNeedsLockLabel() {
        return "Needs Lock";
    }

    @Nls
    public static String getLockButtonLabel() {
        return "Lock";
    }

    @Nls
    public static String getUnlockButtonLabel() {
        return "Unlock";
    }

    @Nls
    public static String getLockAndEditLabel() {
        return "Lock & Edit";
    }

    @Nls
    public static String getViewReadOnlyLabel() {
        return "View Read-Only";
    }

    @Nls
    public static String getOpenLockedFileLabel() {
        return "Open locked file";
    }
}
