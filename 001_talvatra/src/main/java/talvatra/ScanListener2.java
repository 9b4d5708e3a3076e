package talvatra;

/**
 * Change callbacks used by scans. Callers here pass null for updateExternal.
 */
public interface ScanListener2 {

	void onPathChanged(PatchTarget pathChanged);

	void onPathUpdated(PatchTarget pathUpdated, Boolean updateExternal);

	void onItemAdded(LocationEntry2 addedEntry);

	void onPathRemoved(PatchTarget pathRemoved, Boolean updateExternal);

	void onItemRemoved(LocationEntry2 removedEntry);
}
