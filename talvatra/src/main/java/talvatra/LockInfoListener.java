/*
 * Callback that receives the lock state, lock details and needs-lock flag fetched for one path.
 */
package talvatra;

public interface LockInfoListener {

    /**
     * lockInfo is null when the path has no lock with an ID.
     */
    void onLockInfo(RepoPath target, LockState status, LockInfo lockInfo, boolean needsLock);

}
