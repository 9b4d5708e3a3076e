/*
 * Holds one path's working-copy status as StatusCache4 fills it: a NodeKind2 status for a
 * directory, or a NodeStatus3 with lock details for a file, plus tree-conflict and locked flags.
 */
package talvatra;

import java.util.Set;

public final class FileStatusInfo
{
	private final NodeStatus3 nodeStatus;
	private final boolean needsLock;
	private final LockState lockState;
	private final NodeKind2 dirStatus;
	private final boolean treeConflicted;
	private final boolean locked;

	public FileStatusInfo(NodeKind2 dirStatus,
						  NodeStatus3 nodeStatus,
						  boolean needsLock,
						  LockState lockState,
						  boolean treeConflicted,
						  boolean locked)
	{
		this.dirStatus = dirStatus;
		this.nodeStatus = nodeStatus;
		this.needsLock = needsLock;
		this.lockState = lockState;
		this.treeConflicted = treeConflicted;
		this.locked = locked;
	}

	public boolean hasDirStatus()
	{
		return dirStatus != null;
	}

	/**
	 * The directory status decides whenever both it and dirStatuses are present, and nodeStatuses
	 * is then never consulted. If dirStatuses is null but dirStatus is set, the node status is
	 * checked instead. With no usable pair the method returns false, so an empty status matches
	 * nothing.
	 */
	public boolean matches(Set dirStatuses, Set nodeStatuses)
	{
		if (dirStatuses != null && dirStatus != null)
		{
			return dirStatuses.contains(dirStatus);
		}
		if (nodeStatuses != null && nodeStatus != null)
		{
			return nodeStatuses.contains(nodeStatus);
		}
		return false;
	}

	/**
	 * True for a path under version control: a versioned directory, or a file whose status is a
	 * versioned one (not unversioned, ignored or obstructed).
	 */
	public boolean isManaged()
	{
		return dirStatus != null ? NodeKind2.VERSIONED.contains(dirStatus) : nodeStatus != null && nodeStatus.isVersioned();
	}

	public boolean hasStatus()
	{
		return dirStatus != null || nodeStatus != null;
	}

	public boolean isNeedsLock()
	{
		return needsLock;
	}

	public LockState getLockState()
	{
		return lockState;
	}

	public boolean isTreeConflicted()
	{
		return treeConflicted;
	}

	public boolean isLocked()
	{
		return locked;
	}
}
