/*
 * Turns the per-path reports of an SVNKit diff-status run into a tree of directory and file nodes,
 * each carrying a ChangeNode2. Each reported URL is made relative to the source root, and the same
 * relative path is resolved against the target root, so every node knows both sides at their fixed
 * revisions. Directory nodes are cached by path and missing parents are built on demand. File
 * nodes are looked up among their parent's leaves or added there. getRootNode returns the finished
 * tree.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.ISVNDiffStatusHandler;
import org.tmatesoft.svn.core.wc.SVNDiffStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;

class DiffStatusCollector implements ISVNDiffStatusHandler {
	private final StatusNode2 rootNode;
  /**
   * Maps a path to its directory node, so repeated reports for a directory reuse one node.
   */
  private final Map nodeCache;
	private final FixedRevisionLocation sourceRoot;
	private final FixedRevisionLocation targetRoot;

	public DiffStatusCollector(FixedRevisionLocation source, FixedRevisionLocation target) {
		sourceRoot = Preconditions.checkNotNull(source);
		targetRoot = Preconditions.checkNotNull(target);

		rootNode = StatusNode2.createRoot();
		nodeCache = new HashMap();

		ChangeNode2 data = new ChangeNode2(source, target);

		rootNode.setData(data);
		nodeCache.put(rootNode.getStatus(), rootNode);
	}

	public void handleDiffStatus(SVNDiffStatus status) {
		SVNStatusType modification = status.getModificationType();
		boolean propertiesModified = status.isPropertiesModified();
		ChangeType type = ChangeType.fromStatus(modification, propertiesModified);

		// A path with no content or property change gets no node.
		if (type == ChangeType.UNCHANGED && !propertiesModified) {
			return;
		}

		RepositoryLocation location = RepositoryLocation.fromUrl(status.getURL());
		RepositoryPath resultingPath = location.pathRelativeTo(sourceRoot.getLocation());

		FixedRevisionLocation source = new FixedRevisionLocation(location, sourceRoot.getRevision());
		// Example: source root .../tags/1.0, target root .../tags/2.0 and reported URL
		// .../tags/1.0/src/A.java give the relative path src/A.java and the target
		// .../tags/2.0/src/A.java.
		FixedRevisionLocation target =
			new FixedRevisionLocation(targetRoot.getLocation().resolve(resultingPath), targetRoot.getRevision());

		ChangeNode2 changeNode;
		if (status.getKind() == SVNNodeKind.DIR) {
			changeNode = (ChangeNode2) getOrCreateDirNode(resultingPath, source, target).getData();
		} else {
			changeNode = (ChangeNode2) getOrCreateFileNode(RepositoryPath.fromString(resultingPath.getRelativePath()), source, target).getUserData();
		}
		changeNode.setModification(type);
		// This second type comes from the same status, with the properties flag forced to false.
		changeNode.setPropertyModification(ChangeType.fromStatus(modification, false));
		changeNode.setPropertiesModified(propertiesModified);
	}

	public StatusNode2 getRootNode() {
		return rootNode;
	}

	private StatusNode2 getOrCreateDirNode(RepositoryPath path, FixedRevisionLocation source, FixedRevisionLocation target) {
		StatusNode2 dirNode = (StatusNode2) nodeCache.get(path);
		if (dirNode != null) {
			return dirNode;
		}

		// Recurses first to get or build the parent node with the parent locations, so ancestors
		// exist before the child is attached.
		dirNode =
			StatusNode2.createChild(getOrCreateDirNode(path.getParent(), parentOf(source), parentOf(target)), path);

		dirNode.setData(new ChangeNode2(source, target));

		nodeCache.put(path, dirNode);

		return dirNode;
	}

	private WorkingNode getOrCreateFileNode(RepositoryPath path, FixedRevisionLocation source, FixedRevisionLocation target) {
		StatusNode2 parentNode = getOrCreateDirNode(path.getParent(), parentOf(source), parentOf(target));

		for (Iterator iterator = parentNode.getLeaves().iterator(); iterator.hasNext();) {
			WorkingNode child = (WorkingNode) iterator.next();
			// A file already reported under the same path is reused instead of being added twice.
			if (child.getLocation().equals(path)){
        return child;
      }
		}

		WorkingNode result = WorkingNode.create(parentNode, path);
    result.setUserData(new ChangeNode2(source, target));
		return result;
	}

	private static FixedRevisionLocation parentOf(FixedRevisionLocation base) {
		RepositoryLocation parent = base.getLocation().getParent();
		// A location without a parent yields null.
		return parent == null ? null : new FixedRevisionLocation(parent, base.getRevision());
	}
}
