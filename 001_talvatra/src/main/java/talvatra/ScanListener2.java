package talvatra;

/**
 * Change callbacks used by scans. Callers here pass null for updateExternal.
 */
public interface ScanListener2 {

	void onPathChanged(RepoPath pathChanged);

	void onPathUpdated(RepoPath pathUpdated, Boolean updateExternal);

	void onItemAdded(LocationEntry2 addedEntry);

	void onPathRemoved(RepoPath pathRemoved, Boolean updateExternal);

	void onItemRemoved(LocationEntry2 removedEntry);
}
