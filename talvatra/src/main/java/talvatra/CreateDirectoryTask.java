/*
 * Creates a new directory, possibly several levels deep, below the local file of a parent
 * location. It can also schedule each created level for addition through an SVNKit working-copy
 * client. The constructor rejects a root path. execute refuses a target that already exists,
 * notifies the scan listener and then creates each level, adding it when requested.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNWCClient;

final class CreateDirectoryTask implements CommandTask {
	public static final Set ignoredKinds =
		NodeKind2.of(
			NodeKind2.NORMAL,
			NodeKind2.ADDED,
			NodeKind2.MODIFIED,
			NodeKind2.PROPERTIES_MODIFIED,
			NodeKind2.CONFLICTED,
			NodeKind2.REPLACED,
			NodeKind2.MERGED,
			NodeKind2.COPIED);

	private final RepoPath parentLocation;
	private final RepositoryPath newDirectoryPath;
	private final boolean addToVersioning;

	public CreateDirectoryTask(RepoPath parentLocation, RepositoryPath newDirectoryPath, boolean addToVersioning) {
		// The new path must not be the root, since that would name the parent directory itself.
		Preconditions.checkArgument(!newDirectoryPath.isRoot());
		this.parentLocation = parentLocation;
		this.newDirectoryPath = newDirectoryPath;
		this.addToVersioning = addToVersioning;
	}

	/**
	 * SneakyThrows lets checked exceptions from the SVNKit calls leave execute without being
	 * declared.
	 */
	@lombok.SneakyThrows
	public void execute(ClientFactory clientManager, WorkingCopyListener workingCopyListener, ScanListener2 scanListener, ExecutionSettings context, CancelFlag2 cancelFlag) {
		LOG.debug("Create directory " + newDirectoryPath + " based at " + parentLocation + " (add=" + addToVersioning + ")");

		File basePath = parentLocation.getLocalFile();
		File newFile = new File(basePath, newDirectoryPath.getRelativePath());
		if (newFile.exists()) {
			throw new ClientException("Directory '" + newFile.getAbsolutePath() + " already exists.");
		}
		// The listener hears about the parent joined with the new path's leaf, flagged TRUE,
		// before any directory exists.
		scanListener.onPathUpdated(RepoPath.of(parentLocation, newDirectoryPath.getLeaf()), Boolean.TRUE);

		SVNWCClient localClient =
      clientManager.createWCClient(workingCopyListener.createEventHandler(context, cancelFlag));
		List pathAndAncestors = FileUtils.getPathAndAncestors(newDirectoryPath);
		// Dropping the root entry keeps the loop from handling the base directory itself.
		pathAndAncestors.remove(RepositoryPath.ROOT);
		for (Iterator iterator = pathAndAncestors.iterator(); iterator.hasNext();) {
			RepositoryPath path = (RepositoryPath) iterator.next();
			File file = new File(basePath, path.getRelativePath());
			if (!file.mkdirs()) {
				throw new ClientException("Could not create directory '" + file.getAbsolutePath() + ".");
			}
			if (addToVersioning) {
				// Depth EMPTY adds only this directory entry and nothing inside it.
				localClient.doAdd(file, false, false, true, SVNDepth.EMPTY, false, false, true);
			}
		}
	}
}
