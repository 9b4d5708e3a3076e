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

	/** The names the delete and downgrade commands ask for a rescan by. */
	default void markForRescan(RepoPath path, Boolean directory) {
		onPathUpdated(path, directory);
	}

	default void rescan(RepoPath path, Boolean directory) {
		onPathUpdated(path, directory);
	}
}
