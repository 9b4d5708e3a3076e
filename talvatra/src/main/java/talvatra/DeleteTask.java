/*
 * Deletes each given path from disk as a per-item command, then marks the parent for a rescan. A
 * directory is removed only if it or one of its ancestors is unversioned or ignored; any other
 * path must exist as a file or at least exist on disk. The two public sets are the state filters
 * PhysicalDeleteAction uses to decide when to offer the command.
 */
package talvatra;

import java.io.File;
import java.util.List;
import java.util.Set;

final class DeleteTask extends PerItemCommand {
	/**
	 * Node kinds a target set must be entirely in for PhysicalDeleteAction to allow deleting
	 * directories.
	 */
	public static final Set unversionedStates = NodeKind2.of(
	      NodeKind2.UNVERSIONED, NodeKind2.IGNORED);
	/**
	 * Statuses a file selection must have for PhysicalDeleteAction to allow the file delete.
	 */
	public static final Set deletableStates = NodeStatus3
	      .setOf(new NodeStatus3[] { NodeStatus3.added,
	            NodeStatus3.conflict, NodeStatus3.copied,
	            NodeStatus3.ignored, NodeStatus3.historyScheduled,
	            NodeStatus3.merged, NodeStatus3.modified,
	            NodeStatus3.removed, NodeStatus3.replaced,
	            NodeStatus3.unchanged, NodeStatus3.unversioned });

	public DeleteTask(List paths) {
		super(paths, "Deleting {0}");
	}

	@Override
	protected void processEntry(RepoPath path,
	      ClientFactory clientFactory, WorkingCopyListener listener,
	      ScanListener2 scanListener,
	      ExecutionSettings executionSettings, CancelFlag2 cancelFlag) {
		logger.debug("Deleting " + path);

		File filePath = path.getFile();

		if (FileUtil.isDirectory(filePath, true)) {
			// A directory may only be deleted if it is not under version
			// control.
			if (findUnversionedAncestor(path, clientFactory) == null)
				throw new ClientException("Directory '" + filePath
				      + "' is not unversioned.");
		} else if (!FileUtil.isFile(filePath, false)
		      && !FileUtil.exists(filePath))
			throw new ClientException("Can't find '" + path + "'.");

		boolean ok;
		// Plain files use File.delete and everything else uses the recursive delete; a false
		// result from either one becomes a ClientException and no rescan is requested.
		if (filePath.isFile())
			ok = filePath.delete();
		else
			ok = FileUtil2.deleteRecursively(filePath);
		if (!ok)
			throw new ClientException("Could not delete file '" + path
			      + "'.");

		// The parent is rescanned rather than the path itself, which no longer exists; a path
		// without a parent is not rescanned.
		RepoPath parent = path.getParent(false);
		if (parent != null)
			scanListener.markForRescan(parent, Boolean.TRUE);
	}

	/**
	 * Walks from the path up through its parents using one status lookup and returns the first
	 * path that is unversioned or ignored. For a/b/c where only a is unversioned, c and b are
	 * checked and a is returned; null means no unversioned ancestor was found.
	 */
	private RepoPath findUnversionedAncestor(RepoPath path,
	      ClientFactory clientFactory) {
		StatusLookup lookup = clientFactory.createStatusWrapper(null);

		for (RepoPath current = path; current != null; current = current
		      .getParent(false)) {
			NodeKind2 state = StatusUtils.fetchStatus(current, lookup);

			if (state == NodeKind2.unversioned || state == NodeKind2.ignored)
				return current;
		}

		return null;
	}
}
