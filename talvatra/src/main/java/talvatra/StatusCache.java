/*
 * Keeps the status cache on top of a StatusCache2 store; the operations other than getTree and
 * getSnapshot are synchronized on this instance. A refresh runs in three steps: beginRefresh draws
 * a new revision, applyRefresh records child statuses into their parents' directory indexes, and
 * endRefresh hands the root to StatusRefresher, which reconciles the older entries. Snapshots
 * taken with getSnapshot must be finished by the caller; the methods here finish their own in
 * finally blocks.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNNodeKind;

public final class StatusCache {

	private static final Logger2 LOG = LoggerFactory2.getLogger("statuscache.cache");

	private final StatusCache2 store;
	private final PathFilter2 filter;

	public StatusCache(File rootDir, PathFilter2 filter) throws IOException {
		this.filter = filter;
		this.store = new StatusCache2(rootDir);
	}

	public SequenceCounter getTree() {
		return store.getLock();
	}

	public StateNotifier getSnapshot() {
		return store.newNotifier();
	}

	/**
	 * Converts the files to a PathSet and stores dirty states before the paths are removed from
	 * the store.
	 */
	public synchronized void invalidate(List files, boolean recursive) {
		PathSet paths = new PathSet();
		for (Iterator fileIterator = files.iterator(); fileIterator.hasNext();) {
			paths.add(AbsolutePath.fromFile((File) fileIterator.next()));
		}
		flush();
		store.removeStates(paths, recursive);
	}

	public synchronized Revision beginRefresh() {
		Revision refreshId = store.getLock().next();
		LOG.debug("Begin refresh " + refreshId);
		return refreshId;
	}

	/**
	 * Each accepted update is added as a child of its parent's index, which is created when
	 * missing; checkArgument throws if that index does not contain the path.
	 */
	public synchronized void applyRefresh(Revision refreshId, List updates) {
		StateNotifier notifier = new StateNotifier(store);
		try {
			for (Iterator iterator = updates.iterator(); iterator.hasNext();) {
				FileStatus status = (FileStatus) iterator.next();
				AbsolutePath eachPath = status.getFilePath();
				if (!filter.accept(eachPath)) continue;
				SVNNodeKind kind = status.getNodeKind();
				NodeStatus2 nodeStatus;
				if (kind == SVNNodeKind.DIR) {
					nodeStatus = NodeStatus2.forDirectory(eachPath, refreshId, status.getContentsStatus(), status.getPropertiesStatus(), status.isCopied(), status.isSwitched(), status.getRepositoryStatus());
				} else {
					// A path reported with kind NONE is classified from the file system, so an
					// existing file or directory still gets a concrete kind.
					if (kind == SVNNodeKind.NONE) {
						File file = eachPath.toFile();
						if (file.isFile()) kind = SVNNodeKind.FILE;
						if (file.isDirectory()) kind = SVNNodeKind.DIR;
					}
					nodeStatus = NodeStatus2.create(eachPath, refreshId, kind, status.getContentsStatus(), status.getPropertiesStatus(), status.isCopied(), status.isSwitched());
				}
				AbsolutePath parent = eachPath.getParent();
				DirectoryIndex parentState = store.getStates(parent, true, notifier);
				Preconditions.checkArgument(parentState.getPath().contains(eachPath, false));
				parentState.addChild(nodeStatus);
				// An existing index for the path itself has its path reset to the one given in
				// this update.
				DirectoryIndex oldState = store.getStates(eachPath, false, notifier);
				if (oldState != null) {
					oldState.setPath(eachPath);
				}
			}
		} finally {
			// The notifier is finished and storeIfLarge runs even when an update throws.
			notifier.finish(false);
			store.storeIfLarge();
		}
	}

	public synchronized void endRefresh(Revision refreshId, File root, boolean recursive) {
		Preconditions.checkNotNull(root);
		Preconditions.checkNotNull(refreshId);
		LOG.debug("End refresh " + refreshId + " (root=" + root + ";recursive=" + recursive + ")");
		new StatusRefresher(store, AbsolutePath.fromFile(root), recursive, refreshId).process();
	}

	public synchronized void flush() {
		store.storeDirtyStates();
	}

	/**
	 * Marks the nearest indexed path, looking at most two levels up, as OBSOLETE_SELF, then marks
	 * each ancestor with an exact index as OBSOLETE_CHILDREN, stopping at the first ancestor
	 * without one.
	 */
	public synchronized void obsolete(AbsolutePath path, Revision refreshId) {
		StateNotifier notifier = getSnapshot();
		try {
			AbsolutePath ancestor = findStateAncestor(path, notifier);
			if (ancestor == null) return;

			DirectoryIndex exactState = notifier.findExact(ancestor);
			if (exactState != null) {
				LOG.info("Obsoleting (i) " + exactState.getPath() + " at " + refreshId);
				exactState.updateIndexState(IndexState.OBSOLETE_SELF, false, refreshId);
			}
			DirectoryIndex state = notifier.find(ancestor);
			if (state == null) return;
			LOG.info("Obsoleting (ii) " + state.getPath() + " at " + refreshId);
			state.updateIndexState(IndexState.OBSOLETE_SELF, false, refreshId);
			// Ancestors are updated with their own lock info rather than refreshId, and only those
			// whose state changed are logged.
			for (AbsolutePath eachPath = ancestor.getParent(); eachPath != null; eachPath = eachPath.getParent()) {
				DirectoryIndex nextState = notifier.findExact(eachPath);
				if (nextState == null) return;
				if (nextState.updateIndexState(IndexState.OBSOLETE_CHILDREN, false, nextState.getLockInfo())) {
					LOG.info("Obsoleting children for " + nextState.getPath() + " at " + refreshId);
				}
			}
		} finally {
			notifier.finish(false);
		}
	}

	public synchronized void dump(String root, OutputStream os) {
		PrintWriter writer = new PrintWriter(os);
		String childrenPrefix = AbsolutePath.fromString(root).getCaseKeyPath();
		// When root has no trailing separator, the last character of its case key path is dropped
		// from the prefix used by browse and DumpVisitor.
		if (!root.endsWith("/") && !root.endsWith("\\")) {
			childrenPrefix = childrenPrefix.substring(0, childrenPrefix.length() - 1);
		}
		writer.println("DUMPING " + childrenPrefix);
		StateNotifier notifier = store.newNotifier();
		try {
			flush();
			notifier.browse(childrenPrefix, new DumpVisitor(this, childrenPrefix, writer));
		} finally {
			writer.flush();
			notifier.finish(true);
		}
	}

	public synchronized void close() throws IOException {
		store.compact();
	}

	/**
	 * Tries the path and at most two ancestors: for /a/b/c it checks /a/b/c, /a/b and /a, and
	 * returns null if none of them has a state.
	 */
	private static AbsolutePath findStateAncestor(AbsolutePath path, StateNotifier notifier) {
		int depth = 0;
		while (true) {
			if (path == null || depth >= 3) return null;
			if (notifier.find(path) != null) return path;
			path = path.getParent();
			depth++;
		}
	}

}
